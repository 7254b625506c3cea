package com.selrato.yichat.acitivity.redpacket;

/** The red packets the user received. */
public class RpReceivedHistoryFragment extends RpSendHistoryFragment {
    @Override
    String send() {
        return "0";
    }
}
