/*
 * Callbacks a trend row raises from its taps; each passes the row's position so the receiver can
 * update that row, plus the id of the user, trend, like or comment involved.
 */
package com.quarevia;

import java.util.ArrayList;

/** What a row of the moments list reports. */
public interface AdapterListener {
    void onUserClicked(int position, String uid);

    void onPraised(int position, String mid);

    void onCommented(int position, String mid);

    void onCancelPraised(int position, String gid);

    void onCommentDelete(int position, String cid);

    void onDeleted(int position, String aid);

    void onVideoViewClick(int position, String videoPath);

    void onImageClicked(int position, int item, ArrayList<String> images);

    void onSeeClick(int position, String mid, String mode, String about);

    void onMomentTopBackGroundClick();
}
