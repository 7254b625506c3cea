package com.selrato.update.uitls;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The wallet as last read from the server: balance, withdraw rules, bank cards. */
public class WalletUtils {
    private static final WalletUtils INSTANCE = new WalletUtils();

    private double balance;
    private JSONObject withDrawConfig = new JSONObject();
    private JSONArray bankCardList = new JSONArray();

    public static WalletUtils getInstance() {
        return INSTANCE;
    }

    public double getBalance() {
        return balance;
    }

    public void saveBalance(double balance) {
        this.balance = balance;
    }

    public JSONObject getWithDrawConfig() {
        return withDrawConfig;
    }

    public void setWithDrawConfig(JSONObject withDrawConfig) {
        this.withDrawConfig = withDrawConfig;
    }

    public JSONArray getBankCardList() {
        return bankCardList;
    }

    public void saveBankCardList(JSONArray bankCardList) {
        this.bankCardList = bankCardList;
    }

    /** The cards of the withdraw screen (the same list). */
    public void saveBankCardList2(JSONArray bankCardList) {
        saveBankCardList(bankCardList);
    }
}
