/*
 * Marks the selected tab of an icon tab strip by showing its indicator, setting the icon's
 * selected state and enlarging the icon, and reverses all three on unselect.
 */
package app.newhome.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.util.view.ViewVisibility;

import cn.briletia.gumpert.main.R;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.NotNull;

public final class IconTabListener implements TabLayout.OnTabSelectedListener {
  @Override
  public void onTabSelected(@NotNull TabLayout.Tab tab) {
    View customView = tab.getCustomView();
    if (customView != null) {
      // The indicator is optional in the tab layout and is null-checked, but iv_icon is cast and
      // used directly, so every custom view must contain it.
      ImageView indicator = customView.findViewById(R.id.iv_indicator);
      if (indicator != null) {
        ViewVisibility.show(indicator);
      }

      // Selected icons are drawn larger
      ((AppCompatImageView) customView.findViewById(R.id.iv_icon)).setSelected(true);
      ((AppCompatImageView) customView.findViewById(R.id.iv_icon)).getLayoutParams().width = SizeUtils.dp2px(44.0F);
      ((AppCompatImageView) customView.findViewById(R.id.iv_icon)).getLayoutParams().height = SizeUtils.dp2px(44.0F);
    }
  }

  @Override
  public void onTabUnselected(@NotNull TabLayout.Tab tab) {
    // Tabs without a custom view are ignored.
    View customView = tab.getCustomView();
    if (customView != null) {
      ImageView indicator = customView.findViewById(R.id.iv_indicator);
      if (indicator != null) {
        ViewVisibility.hide(indicator);
      }
      ((AppCompatImageView) customView.findViewById(R.id.iv_icon)).setSelected(false);
      ((AppCompatImageView) customView.findViewById(R.id.iv_icon)).getLayoutParams().width = SizeUtils.dp2px(38.0F);
      ((AppCompatImageView) customView.findViewById(R.id.iv_icon)).getLayoutParams().height = SizeUtils.dp2px(38.0F);
    }
  }

  @Override
  public void onTabReselected(@NotNull TabLayout.Tab tab) {
  }
}
