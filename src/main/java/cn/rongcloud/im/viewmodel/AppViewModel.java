package cn.rongcloud.im.viewmodel;

import androidx.lifecycle.ViewModel;

/** State shared by the whole app's screens; the home screen holds it. */
public class AppViewModel extends ViewModel {
}
