/*
 * Navigation directions whose static factory returns an argument-free NavDirections for
 * R.id.CasMaterialEditInputMaterialMsgFragment_action1. The nested action class here has the same
 * simple name as the one in CasMaterialEditInputMaterialMsgFragmentDirections, but it is a
 * separate type.
 */
package com.zentevel.lxm.atr1600.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.zentevel.lxm.atr1600.R;

import java.util.HashMap;

public class ImportHistroyDataOtherMessageFragmentDirections {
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
      // Each call returns a new, empty Bundle, since there are no arguments to carry.
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // getClass compares the exact nested type, so an instance from
      // CasMaterialEditInputMaterialMsgFragmentDirections is unequal to this one even though both
      // report the same action id.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      CasMaterialEditInputMaterialMsgFragmentAction1 that = (CasMaterialEditInputMaterialMsgFragmentAction1) object;
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // Starting at 1, the hash becomes 31 + actionId, so an id of 12 gives 43.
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
