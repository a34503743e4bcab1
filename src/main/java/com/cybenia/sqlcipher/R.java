package com.cybenia.sqlcipher;

public final class R {
  private R() {
  }
}
