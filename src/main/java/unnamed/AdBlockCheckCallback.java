/*
 * Handles the Boolean outcome of a check for one item. On false it opens a detail screen for the
 * item, and on true it shows an alert dialog instead. The flag given at construction picks
 * SerialActivity over FileActivity, and the item's id and name travel to that screen as intent
 * extras.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import club.jalsavel.FileActivity;
import club.jalsavel.InfoActivity;
import club.jalsavel.R;
import club.jalsavel.SerialActivity;

public final class AdBlockCheckCallback extends Lambda implements Function1 {
    public final boolean isSerial;
    public final InfoActivity activity;
    public final String itemId;
    public final String itemName;

    @Override
    public final Object invoke(Object result) {
        // The argument is cast and unboxed, so a non-Boolean throws ClassCastException and null
        // throws NullPointerException.
        if (!((Boolean) result).booleanValue()) {
            Intent intent;
            if (!this.isSerial) {
                intent = new Intent(this.activity.getBaseContext(), FileActivity.class);
            } else {
                intent = new Intent(this.activity.getBaseContext(), SerialActivity.class);
            }
            intent.putExtra("id", this.itemId);
            intent.putExtra("name", this.itemName);
            this.activity.startActivity(intent);
        } else {
            new AlertDialog.Builder(this.activity, R.style.AppCompatAlertDialogStyle).setTitle("Обнаружен блокировщик рекламы").setMessage(this.activity.getString(R.string.ad)).setPositiveButton("Поддержать проект", new ContinueListener(this.activity)).setNegativeButton("Закрыть", null).show();
        }
        return kotlin.Unit.INSTANCE;
    }

    public AdBlockCheckCallback(boolean isSerial, InfoActivity activity, String itemId, String itemName) {
        // Declares the lambda's arity as one, matching Function1.
        super(1);
        this.isSerial = isSerial;
        this.activity = activity;
        this.itemId = itemId;
        this.itemName = itemName;
    }
}
