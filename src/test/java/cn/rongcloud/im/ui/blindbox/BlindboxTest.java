/*
 * Exercises three blind-box UI pieces under Robolectric: the sex picker activity and the result it
 * returns, the recycle-for-points confirmation dialog with its callback and dismissal, and the
 * auto-paging grid layout manager with its end-of-list listener. Each test builds its own host
 * activity, so the tests share no state; single-element int arrays serve as counters that the
 * lambdas can change.
 */
package cn.rongcloud.im.ui.blindbox;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.activity.SetSexActivity;
import cn.rongcloud.im.ui.blindbox.dialog.RecycleDialog;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.blindbox.domain.Units;
import cn.rongcloud.im.ui.blindbox.layoutmanger.ScollerGridLayoutManger;

public class BlindboxTest extends AppTestBase {

    @Test
    public void sexIsPickedAndReturned() {
        // The activity starts with the extra already set, so the first assertion checks that the
        // matching tick shows before any click.
        SetSexActivity sex = Robolectric.buildActivity(SetSexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetSexActivity.class).putExtra("user_sex", "男")).setup().get();
        assertEquals(View.VISIBLE, sex.findViewById(R.id.iv_nan).getVisibility());
        // Choosing the other option hides the first tick, and the update button then finishes with
        // RESULT_OK and the newly chosen value under the sex extra.
        click(sex, R.id.rl_nv);
        assertEquals(View.GONE, sex.findViewById(R.id.iv_nan).getVisibility());
        click(sex, R.id.btn_update);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(sex).getResultCode());
        assertEquals("女", Shadows.shadowOf(sex).getResultIntent().getStringExtra("sex"));
    }

    @Test
    public void recycleDialogAsksAndCallsBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Products product = new Products();
        product.setName("盲盒公仔");
        Units unit = new Units();
        unit.setProduct(product);
        RecycleDialog dialog = new RecycleDialog();
        // The points text passed here, 120, is what the dialog's prompt ends with.
        dialog.setIntegral(unit, "120");
        int[] confirmed = {0};
        dialog.setIntegralDialogCallBack(() -> confirmed[0]++);
        // show only commits a transaction; executePendingTransactions runs it now so the dialog's
        // view exists for the lookups below.
        dialog.show(host.getSupportFragmentManager(), "recycle");
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("是否将此商品兑换成积分：120", ((TextView) dialog.getView().findViewById(R.id.tv_recycle_integral)).getText().toString());
        // Confirm runs the callback exactly once.
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, confirmed[0]);
        // Cancel dismisses the dialog, and once the pending transaction runs no fragment is left
        // under the recycle tag.
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("recycle"));
    }

    @Test
    public void autoPagingGridPagesDownAndReportsTheEnd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        // Three columns of 100 by 100 cells in a 300 by 400 list: the 30 items make ten rows, 1000
        // px tall, of which four fit on screen, so there is room to page down.
        ScollerGridLayoutManger manager = new ScollerGridLayoutManger(host, 3);
        int[] ends = {0};
        manager.setPositionListener(() -> ends[0]++);
        // Paging is switched on with a 1000 ms step, matching the one-second looper advance in
        // each round below.
        manager.setPageUp(true);
        manager.setPageUpTime(1000);
        list.setLayoutManager(manager);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        };
        list.setAdapter(adapter);
        // Attaching the list to the activity is what lets paging run; the test later detaches and
        // reattaches it to check that.
        host.setContentView(list, new ViewGroup.LayoutParams(300, 400));
        adapter.notifyDataSetChanged();
        // Up to twelve rounds, stopping as soon as the end listener fires: each round lays the
        // list out at its fixed size and advances the main looper clock by one second, giving the
        // manager's timed page step a chance to run. If twelve rounds pass without reaching the
        // end, the assertion below fails.
        for (int i = 0; i < 12 && ends[0] == 0; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 300, 400);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(1, ends[0]);
        ((ViewGroup) list.getParent()).removeView(list);   // the screen is left: paging stops
        // Thirty idle seconds would cover many page steps, yet while detached the list must stay
        // idle and report no new end.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertEquals(1, ends[0]);
        host.setContentView(list, new ViewGroup.LayoutParams(300, 400));   // and goes on when it is back
        // The same bounded loop, now waiting for the count to move from one to two.
        for (int i = 0; i < 12 && ends[0] == 1; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 300, 400);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(2, ends[0]);
    }
}
