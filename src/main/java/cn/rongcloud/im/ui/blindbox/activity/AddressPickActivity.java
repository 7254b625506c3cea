/*
 * Shows the user's delivery addresses from the address service and returns the tapped
 * AddressDetails under "shopping" with RESULT_OK. The adapter starts with an empty list and is
 * filled when the request's result arrives. A tap reads the adapter's current data by position, so
 * it always returns what that row shows.
 */
package cn.rongcloud.im.ui.blindbox.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.im.R;
import cn.rongcloud.im.net.RetrofitClient;
import cn.rongcloud.im.net.service.AddressService;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.blindbox.adapter.AddressListAdapter;
import cn.rongcloud.im.ui.blindbox.domain.AddressDetails;

/** Picks one of the user's delivery addresses; it is returned as "shopping". */
public class AddressPickActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择收货地址");
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        List<AddressDetails> addresses = new ArrayList<>();
        AddressListAdapter adapter = new AddressListAdapter(R.layout.item_address, addresses);
        adapter.setNoDel(false);   // only what can be picked
        adapter.setOnItemClickListener((a, view, position) -> {
            // AddressDetails implements Serializable, which is what lets the whole object travel
            // in the result Intent.
            setResult(RESULT_OK, new Intent().putExtra("shopping", adapter.getData().get(position)));
            finish();
        });
        list.setAdapter(adapter);
        // The observer is bound to this activity's lifecycle, so a result that arrives after the
        // screen is destroyed is not delivered.
        RetrofitClient.create(AddressService.class).getAddressList(100, 1, null).observe(this, result -> {
            // A null result or null data leaves the list as it is, which on first load means an
            // empty screen.
            if (result != null && result.getData() != null) {
                adapter.setList(result.getData());
            }
        });
    }
}
