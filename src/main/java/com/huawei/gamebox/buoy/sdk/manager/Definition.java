package com.huawei.gamebox.buoy.sdk.manager;

/**
 * Screen recording definition; the value is what is stored and sent to the record service.
 */
public enum Definition
{
  /**
   * Changing a number changes what stored settings and the record service read.
   */
  Standard(0), High(1);

  private final int value;

  private Definition(int value)
  {
    this.value = value;
  }

  public final int getValue()
  {
    return this.value;
  }
}
