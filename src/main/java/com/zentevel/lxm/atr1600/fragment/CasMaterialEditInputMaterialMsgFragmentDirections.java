/*
 * Navigation directions for the action R.id.CasMaterialEditInputMaterialMsgFragment_action1. The
 * static factory returns an argument-free NavDirections, and every instance behaves the same
 * because none holds state.
 */
package com.zentevel.lxm.atr1600.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.zentevel.lxm.atr1600.R;

import java.util.HashMap;

public class CasMaterialEditInputMaterialMsgFragmentDirections {
  @NonNull
  public static CasMaterialEditInputMaterialMsgFragmentAction1 CasMaterialEditInputMaterialMsgFragmentAction1() {
    return new CasMaterialEditInputMaterialMsgFragmentAction1();
  }

  public static class CasMaterialEditInputMaterialMsgFragmentAction1 implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    public CasMaterialEditInputMaterialMsgFragmentAction1() {
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh, empty Bundle is returned each time, because the action passes no values to its
      // destination.
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // The exact runtime class must match, so a different NavDirections type with the same id
      // still compares unequal.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      CasMaterialEditInputMaterialMsgFragmentAction1 that = (CasMaterialEditInputMaterialMsgFragmentAction1) object;
      // The id is a fixed resource constant, so this check passes for any two objects of this
      // class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // Starting from 1, the result is 31 + actionId, so an id of 7 gives 38.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "CasMaterialEditInputMaterialMsgFragmentAction1(actionId=" + getActionId() + "){}";
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.CasMaterialEditInputMaterialMsgFragment_action1;
    }
  }
}
