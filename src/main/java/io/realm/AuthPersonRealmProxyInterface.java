/*
 * Declares a getter and a setter for each stored field of a person record, using Realm's realmGet$
 * and realmSet$ accessor prefixes. Each pair shares one Java type, such as int, String, Date,
 * boolean or byte[], for both reading and writing.
 */
package io.realm;

import java.util.Date;

/**
 * Holds only abstract accessor signatures, so storage and any checks on values live in the
 * implementing class.
 */
public interface AuthPersonRealmProxyInterface {

  public int realmGet$id();
  public void realmSet$id(int value);
  public int realmGet$authority();
  public void realmSet$authority(int value);
  public String realmGet$circleId();
  public void realmSet$circleId(String value);
  public String realmGet$circleName();
  public void realmSet$circleName(String value);
  public Date realmGet$lastModified();
  public void realmSet$lastModified(Date value);
  public String realmGet$account();
  public void realmSet$account(String value);
  public String realmGet$iwpass();
  public void realmSet$iwpass(String value);
  public String realmGet$oauthToken();
  public void realmSet$oauthToken(String value);
  public String realmGet$oauthTokenSecret();
  public void realmSet$oauthTokenSecret(String value);
  public String realmGet$personId();
  public void realmSet$personId(String value);
  public String realmGet$personName();
  public void realmSet$personName(String value);
  public String realmGet$personImageUrl();
  public void realmSet$personImageUrl(String value);
  /**
   * Image, disabled-function and member-label data are exposed as raw byte arrays; turning them
   * into other objects happens outside this interface.
   */
  public byte[] realmGet$personImageData();
  public void realmSet$personImageData(byte[] value);
  public Date realmGet$personAdsLimit();
  public void realmSet$personAdsLimit(Date value);
  public boolean realmGet$personAdsFlag();
  public void realmSet$personAdsFlag(boolean value);
  public boolean realmGet$notificationFlag();
  public void realmSet$notificationFlag(boolean value);
  public byte[] realmGet$disabledFunctionsData();
  public void realmSet$disabledFunctionsData(byte[] value);
  public byte[] realmGet$memberLabelListData();
  public void realmSet$memberLabelListData(byte[] value);
  /**
   * Implementing classes must declare this accessor pair with exactly this name and byte[] type.
   */
  public byte[] realmGet$_personnImageCache();
  public void realmSet$_personnImageCache(byte[] value);
}
