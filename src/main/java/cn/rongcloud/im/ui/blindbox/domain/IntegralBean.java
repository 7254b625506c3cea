/*
 * Package-private empty class: it declares no fields, methods or constructors.
 */
package cn.rongcloud.im.ui.blindbox.domain;

class IntegralBean {
}
