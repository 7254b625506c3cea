/*
 * Serializable class with no fields, so its instances carry no data.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

public class ShipDetails implements Serializable {
}
