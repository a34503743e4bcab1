/*
 * Navigation directions for the action R.id.ImportHistroyDataFragment_action1. The static factory
 * returns a NavDirections with no arguments, and each instance is interchangeable with any other.
 */
package com.zentevel.lxm.atr1600.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.zentevel.lxm.atr1600.R;

import java.util.HashMap;

public class ImportHistroyDataFragmentDirections {
  @NonNull
  public static ImportHistroyDataFragmentAction1 ImportHistroyDataFragmentAction1() {
    return new ImportHistroyDataFragmentAction1();
  }

  public static class ImportHistroyDataFragmentAction1 implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    public ImportHistroyDataFragmentAction1() {
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Empty because this action takes no arguments, and a new Bundle is made per call.
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ImportHistroyDataFragmentAction1 that = (ImportHistroyDataFragmentAction1) object;
      // Equality depends only on the constant action id, so two instances of this class always
      // match.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // One hashed field gives 31 + actionId, so an id of 4 yields 35.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ImportHistroyDataFragmentAction1(actionId=" + getActionId() + "){}";
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.ImportHistroyDataFragment_action1;
    }
  }
}
