/*
 * Keeps the test data in the private "test_main" preferences file: a general list and an order
 * list, each stored as one JSON string through GsonUtils, plus an int pay amount. Callers read a
 * whole list, change it and write it back whole. The order fragments use the shared instance from
 * getInstance for all of this.
 */
package cn.rongcloud.im.ui.bt.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class TestSharedPreferences {
    private SharedPreferences sharedPreferences = null;
    private Context mContext;
    private static TestSharedPreferences testSharedPreferences;
    /**
     * Keys inside "test_main": the general list, the order list and the pay amount.
     */
    private final String LIST_DATA = "list_data";
    private final String LIST_DATA_ORDER = "list_data_order";
    private final String Money = "Money";

    /**
     * Public, so other instances can be made as well; they all open the same "test_main" file and
     * see the same values.
     */
    public TestSharedPreferences(Context context) {
        mContext = context;
        sharedPreferences = context.getSharedPreferences("test_main", Context.MODE_PRIVATE);
    }

    /**
     * The application's context is kept for the life of the process, and the null check is not
     * synchronized.
     */
    public static TestSharedPreferences getInstance(Context context) {
        if (testSharedPreferences == null) {
            testSharedPreferences = new TestSharedPreferences(context.getApplicationContext());
        }
        return testSharedPreferences;
    }


    public ArrayList<TestDataDetails> getTestData() {
        // A missing key and an empty stored string both yield a new empty list, so a first run
        // gets an empty list here.
        String data = sharedPreferences.getString(LIST_DATA, "");
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        } else {
            return GsonUtils.strToArrayList(data);
        }

    }

    public ArrayList<TestDataDetails> getTestOrderData() {
        String data = sharedPreferences.getString(LIST_DATA_ORDER, "");
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        } else {
            return GsonUtils.strToArrayList(data);
        }

    }


    /**
     * Replaces the whole stored list; nothing is merged with what was there.
     */
    public void upData(ArrayList<TestDataDetails> list) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LIST_DATA, GsonUtils.makeListToGson(list));
        editor.apply();
    }

    public void upOrderData(ArrayList<TestDataDetails> list) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LIST_DATA_ORDER, GsonUtils.makeListToGson(list));
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after already returns the new list.
        editor.apply();
    }

    public void setPayMoney(int money){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Money, money);
        editor.apply();
    }

    public int getPayMoney(){
        // Returns 0 until setPayMoney has stored a value.
        return  sharedPreferences.getInt(Money, 0);
    }


    public void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in "test_main": both lists and the pay amount.
        editor.clear();
        editor.apply();
    }


}
