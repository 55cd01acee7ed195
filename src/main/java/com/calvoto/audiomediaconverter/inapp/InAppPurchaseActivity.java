/*
 * The screen's text and button follow InApp's state: it registers for InAppStateChanged during
 * setup and refreshes its views on each change. A click starts one InAppPurchaseProcedureRunnable.
 * The purchasing flag disables the button and ignores further clicks until that runnable's
 * callback answers with a result or an error; a toast then reports the outcome. onDestroy removes
 * both the screen and the runnable from the event bus.
 */
package com.calvoto.audiomediaconverter.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.ToolBarActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppStateChanged;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The upgrade screen: it lists what the purchase gives (no ads, no limit on the files of a batch,
 * the premium features) and runs one purchase attempt at a time.
 */
public class InAppPurchaseActivity extends ToolBarActivity {

    private TextView statusText;
    private Button purchaseButton;
    private InAppPurchaseProcedureRunnable purchaseRunnable;
    private boolean purchasing;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, InAppPurchaseActivity.class));
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_in_app_purchase);
        setToolbarTitle(getString(R.string.premium_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        statusText = findViewById(R.id.text_purchase_status);
        purchaseButton = findViewById(R.id.button_purchase);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });
        InApp.register(this);
        updateViews();
    }

    private void updateViews() {
        final boolean free = InApp.getInstance().isFreeUser();
        // A free user sees the description and the button; after a purchase the button is hidden
        // and the text says premium is active.
        statusText.setText(free ? R.string.premium_description : R.string.premium_active);
        purchaseButton.setVisibility(free ? View.VISIBLE : View.GONE);
        // Disabled while an attempt runs, so a second tap cannot start another one alongside it.
        purchaseButton.setEnabled(!purchasing);
    }

    private void startPurchase() {
        if (purchasing) {
            return;
        }
        purchasing = true;
        updateViews();
        // The runnable is kept in a field so that onDestroy can unregister it.
        purchaseRunnable = new InAppPurchaseProcedureRunnable(this, new InAppPurchaseProcedureRunnable.InAppCallback() {
            @Override
            public void onResult(boolean result) {
                // Cleared before the finishing check, so the flag resets even when the screen is
                // closing.
                purchasing = false;
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                AppUtils.showToastMessage(InAppPurchaseActivity.this,
                        getString(result ? R.string.purchase_completed : R.string.purchase_not_completed), true);
                updateViews();
            }

            @Override
            public void onError(Exception error) {
                purchasing = false;
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                AppUtils.showToastMessage(InAppPurchaseActivity.this, getString(R.string.purchase_unavailable), true);
                updateViews();
            }
        });
        purchaseRunnable.run();
    }

    /**
     * Delivered on the main thread because updateViews changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InAppStateChanged event) {
        if (!isFinishing() && !isDestroyed()) {
            updateViews();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        InApp.unregister(this);
        if (purchaseRunnable != null) {
            // InApp.unregister checks registration first, so this does nothing when the runnable
            // never registered.
            InApp.unregister(purchaseRunnable);
        }
        super.onDestroy();
    }
}
