/*
 * Base activity that sets up a toolbar and edge-to-edge layout whenever content is set. Each
 * setContentView overload looks up the toolbar view, installs it as the support action bar and
 * then calls AppUtils.applyEdgeToEdge. As EdgeToEdgeConfig, this class supplies the content, top
 * bar and bottom bar views and the bar colors. The title setters act only once a toolbar has been
 * found.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.calvoto.audiomediaconverter.Interface.EdgeToEdgeConfig;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;

public abstract class ToolBarActivity extends BaseActivity implements EdgeToEdgeConfig {

	public Toolbar toolbar;

	public final void initToolbar() {
		if (toolbar != null) {
			// A default title that a later setTitle or setToolbarTitle call replaces.
			toolbar.setTitle(getString(R.string.app_name));
			setSupportActionBar(toolbar);
			toolbar.setContentInsetStartWithNavigation(0);
		}
	}

	@Override
	public View getContentView() {
		return findViewById(R.id.content_container);
	}

	@Override
	public final View getTopBarView() {
		return findViewById(R.id.top_bar);
	}

	@Override
	public final View getBottomBarView() {
		return findViewById(R.id.bottom_bar);
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		super.setContentView(layoutResID);
		toolbar = findViewById(R.id.toolbar);
		initToolbar();
		AppUtils.applyEdgeToEdge(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		if (toolbar == null) {
			toolbar = findViewById(R.id.toolbar);
			initToolbar();
		}
		AppUtils.applyEdgeToEdge(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (toolbar == null) {
			toolbar = findViewById(R.id.toolbar);
			initToolbar();
		}
		AppUtils.applyEdgeToEdge(this);
	}

	public void setToolbarTitle(String title) {
		if (toolbar != null) {
			toolbar.setTitle(title);
		}
	}

	public void setToolbarSubtitle(String subtitle) {
		if (toolbar != null) {
			toolbar.setSubtitle(subtitle);
		}
	}

	@Override
	public void setTitle(int titleId) {
		if (toolbar != null) {
			toolbar.setTitle(getString(titleId));
		}
	}

	@Override
	public boolean isStatusBarDark() {
		// The status bar counts as dark only in dark mode.
		return AppUtils.isDarkMode(this);
	}

	@Override
	public boolean isBottomInsetEnabled() {
		// Only the tag editor lifts its content above the keyboard.
		return this instanceof EditTagsActivity;
	}

	@Override
	public boolean isNavigationBarDark() {
		return true;
	}

	@Override
	public int getStatusBarColor() {
		return getColor(R.color.primaryColor);
	}

	@Override
	public int getNavigationBarColor() {
		return getColor(R.color.md_grey_850);
	}
}
