/*
 * Navigation directions for the action R.id.CasMaterialEditEdtectMaterialFragment_action1. The
 * static factory builds a NavDirections with no arguments, ready to hand to
 * NavController.navigate.
 */
package com.zentevel.lxm.atr1600.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.zentevel.lxm.atr1600.R;

import java.util.HashMap;

public class CasMaterialEditDtectMaterialFragmentDirections {
  @NonNull
  public static CasMaterialEditEdtectMaterialFragmentAction1 CasMaterialEditEdtectMaterialFragmentAction1() {
    return new CasMaterialEditEdtectMaterialFragmentAction1();
  }

  public static class CasMaterialEditEdtectMaterialFragmentAction1 implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    public CasMaterialEditEdtectMaterialFragmentAction1() {
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a new empty Bundle on each call, since this action has no arguments to pack.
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
      CasMaterialEditEdtectMaterialFragmentAction1 that = (CasMaterialEditEdtectMaterialFragmentAction1) object;
      // Only the constant action id is compared, so any two instances of this class are equal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // The hash is 31 * 1 + actionId, so an id of 10 would give 41. Equal objects therefore
      // always hash alike.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "CasMaterialEditEdtectMaterialFragmentAction1(actionId=" + getActionId() + "){}";
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.CasMaterialEditEdtectMaterialFragment_action1;
    }
  }
}
