package com.selrato.yichat.acitivity.main.wallet.bank;

/** Binding a card from the withdraw screen: the same screen. */
public class PreAddBandCardActivity2 extends PreAddBandCardActivity {
}
