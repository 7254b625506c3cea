/*
 * Binds products into rows showing the name and the first media image. After an image URL's first
 * successful load, its bitmap width and height are stored in imgMap. Later binds of the same URL
 * ask Glide for exactly that size through override. imgMap is keyed only by URL and lives as long
 * as the adapter. Failed loads store nothing, so the next bind of that URL takes the listener path
 * again.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Products;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainBoxDetailsAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    /**
     * Maps an image URL to the width and height of its first loaded bitmap. Entries are only
     * added, never removed.
     */
    private HashMap<String, GlideBitBean> imgMap = new HashMap<>();

    public MainBoxDetailsAdapter(int layoutResId, List<Products> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        ImageView mIvPhonePic = helper.getView(R.id.iv_phone_pic);
        TextView mTvName = helper.getView(R.id.tv_box_name_in);
        mTvName.setText(item.getName());
        ArrayList<Media> mediaList = item.getMedia();
        if (mediaList != null) {
            if (mediaList.size() > 0) {
                Media media = mediaList.get(0);
                String url = media.getUrl();
                // A null or empty URL skips loading entirely.
                if (!TextUtils.isEmpty(url)) {
                    if (!imgMap.containsKey(url)) {
                        // remember the image size on first load so later binds can request it directly
                        Glide.with(getContext()).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves Glide's normal failure handling for the
                                // target in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                // Checked again because several rows with the same URL can start
                                // loads before the first one finishes; the first size stored is
                                // kept.
                                if (!imgMap.containsKey(url)) {
                                    imgMap.put(url, new GlideBitBean(url, resource.getWidth(), resource.getHeight()));
                                }

                                // Returning false lets Glide still place the bitmap into
                                // mIvPhonePic; returning true would mark the request as handled
                                // and leave the view unset.
                                return false;
                            }
                        }).into(mIvPhonePic);

                    } else {
                        // Example: a first load that yields an 800x600 bitmap stores those sizes,
                        // so this branch later requests override(800, 600) for the same URL.
                        Glide.with(getContext())
                                .asBitmap()
                                .load(url)
                                .override(imgMap.get(url).getWidth(), imgMap.get(url).getHeight())
                                .into(mIvPhonePic);
                    }
                }

            }
        }
    }
}
