/*
 * Sets up process-wide state when the app starts. onCreate stores the instance for the static
 * getApplication, starts Fresco, then runs initIM. initIM registers eight custom message content
 * types, six bubble templates, two extension modules, the extension config and one sticker tab per
 * sticker list. The SealExtensionConfig check makes a second initIM in the same process do
 * nothing. The two path getters create their folder under the app's private files directory on
 * every call.
 */
package cn.rongcloud.im;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selrato.update.data.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import cn.rongcloud.im.im.SealExtensionConfig;
import cn.rongcloud.im.im.message.NoticeMessage;
import cn.rongcloud.im.im.message.RedOverMsg;
import cn.rongcloud.im.im.message.RedPacketMessage;
import cn.rongcloud.im.im.message.RedZhuanMessage;
import cn.rongcloud.im.im.message.RpTipMessage;
import cn.rongcloud.im.im.message.TranferTipMsg;
import cn.rongcloud.im.im.message.WalletMessage;
import cn.rongcloud.im.im.message.ZhuanZhangMessage;
import cn.rongcloud.im.im.plugin.PokeExtensionModule;
import cn.rongcloud.im.im.plugin.RedExtensionModule;
import cn.rongcloud.im.im.provider.NoticeMessageItemProvider;
import cn.rongcloud.im.im.provider.RedMessageItemProvider;
import cn.rongcloud.im.im.provider.RedZhuanMessageItemProvider;
import cn.rongcloud.im.im.provider.RpTipMessageItemProvider;
import cn.rongcloud.im.im.provider.TransTipMessageItemProvider;
import cn.rongcloud.im.im.provider.ZhuanZhangMessageItemProvider;
import custom.location.extension.RongEmoticonTab;
import custom.location.extension.model.CoustomSticker;
import custom.location.extension.utils.TabTextTip;
import io.rong.imkit.RongIM;

/** The app: the IM kit gets the app's message types, their bubbles, the chat panel's plugins and the stickers. */
public class STApp extends Application {
    /**
     * Set in onCreate, so it is null for any caller that runs before the Application's onCreate.
     */
    private static STApp application;

    public static STApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before initIM runs, so code reached during IM setup can already use
        // getApplication.
        application = this;
        Fresco.initialize(this, null, null, false);
        initIM();
    }

    /** Where the app keeps pictures it makes (e.g. video covers). */
    public String getImageDirFilePath() {
        File dir = new File(getFilesDir(), "images");
        // mkdirs returns false when the folder already exists; that result is ignored, so the path
        // is returned in both cases.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where recorded videos go. */
    public String getVideoPath() {
        File dir = new File(getFilesDir(), "videos");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The signed-in user's id, as uploads are named after it. */
    public String getUsername() {
        return UserManager.get().getMyUserId();
    }

    private void initIM() {
        RongIM im = RongIM.getInstance();
        // The extension config is set at the end of setup, so it also marks that setup already
        // ran; the check stops the types and templates from being registered twice.
        if (im.getExtensionConfig() instanceof SealExtensionConfig) {
            return;   // the IM kit lives as long as the process
        }
        // Registers each of the eight content classes with the IM library, so messages of those
        // types can be sent and parsed.
        for (Class<? extends io.rong.imlib.model.MessageContent> type : Arrays.asList(RedPacketMessage.class, RedZhuanMessage.class,
                ZhuanZhangMessage.class, WalletMessage.class, RpTipMessage.class, TranferTipMsg.class, RedOverMsg.class, NoticeMessage.class)) {
            RongIM.registerMessageType(type);
        }
        im.registerMessageTemplate(new RedMessageItemProvider());
        im.registerMessageTemplate(new RedZhuanMessageItemProvider());
        im.registerMessageTemplate(new ZhuanZhangMessageItemProvider());
        im.registerMessageTemplate(new RpTipMessageItemProvider());
        im.registerMessageTemplate(new TransTipMessageItemProvider());
        im.registerMessageTemplate(new NoticeMessageItemProvider());
        im.registerExtensionModule(new RedExtensionModule());
        im.registerExtensionModule(new PokeExtensionModule());
        // Set after everything else is registered, because this value is the "already done" marker
        // tested at the top.
        im.setExtensionConfig(new SealExtensionConfig());
        for (ArrayList<CoustomSticker> tab : Arrays.asList(TabTextTip.getCoustomTab1(), TabTextTip.getCoustomTab2(),
                TabTextTip.getCoustomTab3(), TabTextTip.getCoustomTab4())) {
            // Each tab is built from the first sticker of its list, so four tabs are added; get(0)
            // throws on an empty list.
            im.addEmoticonTab(new RongEmoticonTab(tab.get(0)));
        }
    }
}
