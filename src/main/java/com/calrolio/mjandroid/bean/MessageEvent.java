/*
 * Carries one request or result as a numeric msgCode plus whatever fields the chosen constructor
 * fills. There are no setters, so an event cannot change after it is built. Fields that a
 * constructor does not set keep Java defaults: null for objects, 0 for ints and false for front.
 * Readers must check msgCode to know which getters hold meaningful values.
 */
package com.calrolio.mjandroid.bean;

import com.facebook.react.bridge.Callback;

public class MessageEvent {

  private int msgCode;
  private boolean front;
  private String type;
  private String userId;
  private String mobile;
  private String name;
  private String idcard;
  private String bizToken;
  private int stateCode;
  private String apikey;
  /**
   * React Native bridge callback; the bridge allows it to be invoked only once, so only one
   * consumer of the event should call it.
   */
  private Callback callback;
  private IdCardBean idCardBean;

  public int getMsgCode() {
    return msgCode;
  }

  public boolean isFront() {
    return front;
  }

  public Callback getCallback() {
    return callback;
  }

  public IdCardBean getIdCardBean() {
    return idCardBean;
  }

  public String getApikey() {
    return apikey;
  }

  public String getType() {
    return type;
  }

  public String getUserId() {
    return userId;
  }

  public String getMobile() {
    return mobile;
  }

  public String getName() {
    return name;
  }

  public String getIdcard() {
    return idcard;
  }

  public String getBizToken() {
    return bizToken;
  }

  public int getStateCode() {
    return stateCode;
  }

  public MessageEvent(int msgCode, Callback callback) {
    this.msgCode = msgCode;
    this.callback = callback;
  }

  public MessageEvent(int msgCode, boolean front, Callback callback) {
    this.msgCode = msgCode;
    this.front = front;
    this.callback = callback;
  }

  public MessageEvent(int msgCode, int stateCode, IdCardBean idCardBean) {
    this.msgCode = msgCode;
    this.stateCode = stateCode;
    this.idCardBean = idCardBean;
  }

  public MessageEvent(int msgCode, int stateCode) {
    this.msgCode = msgCode;
    this.stateCode = stateCode;
  }

  /**
   * The parameter order differs from the field order: apikey comes second, right after msgCode.
   */
  public MessageEvent(int msgCode, String apikey, String type,
                      String userId, String mobile, String name,
                      String idcard, Callback callback) {
    this.apikey = apikey;
    this.msgCode = msgCode;
    this.type = type;
    this.userId = userId;
    this.mobile = mobile;
    this.name = name;
    this.idcard = idcard;
    this.callback = callback;
  }

  /**
   * Takes the same number of arguments as the (int, boolean, Callback) overload; the type of the
   * second argument decides which one runs.
   */
  public MessageEvent(int msgCode, String bizToken, Callback callback) {
    this.msgCode = msgCode;
    this.bizToken = bizToken;
    this.callback = callback;
  }
}
