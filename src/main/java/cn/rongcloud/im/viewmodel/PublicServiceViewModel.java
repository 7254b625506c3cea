package cn.rongcloud.im.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

/** Public accounts found on the server ("id", "name" each). */
public class PublicServiceViewModel extends ViewModel {
    private final MutableLiveData<JSONArray> publicServices = new MutableLiveData<>(new JSONArray());

    public LiveData<JSONArray> getPublicServices() {
        return publicServices;
    }

    /** Those whose name holds the keywords; all of them for "". */
    public void searchPublicServices(String keywords) {
        JSONObject json = new JSONObject();
        json.put("keyword", keywords);
        ApiUtis.getInstance().postForData(json, "https://api.example:8080/api/public/search", data -> publicServices.postValue((JSONArray) data));
    }
}
