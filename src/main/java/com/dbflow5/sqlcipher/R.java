package com.dbflow5.sqlcipher;

public final class R {
  private R() {
  }
}
