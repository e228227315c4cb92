/*
 * Supplies dialog styling for one DialogTheme variant. Paddings and text size are fixed dp and sp
 * values, while the theme, color, drawable, style and animation ids are looked up at run time by
 * fully qualified "package:type/name" strings. Each getter reads the context's resources on every
 * call and keeps no state besides the inherited context. The theme style getter applies
 * DisplayUtils.applyTheme to the context before returning the style id.
 */
package com.vivo.frameworksupportLib.version.theme;

import android.content.Context;
import android.graphics.Color;

import com.vivo.frameworksupportLib.DisplayUtils;
import com.vivo.frameworksupportLib.version.DimensUtils;

public class BbkDialogTheme extends DialogTheme {
    /**
     * The constructor is package-private, so only code in this package can create the theme.
     */
    BbkDialogTheme(Context context) {
        super(context);
    }

    @Override
    public int getThemeStyle() {
        DisplayUtils.applyTheme(this.context);
        // getIdentifier returns 0 when the name is not found, so on a device without this style
        // the caller gets 0 rather than an exception.
        return this.context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
    }

    @Override
    public int getContentPaddingStart() {
        // This is a fixed 12 dp, with no system dimen lookup as the other variant does.
        return DimensUtils.dpToPx(this.context, 12.0f);
    }

    @Override
    public float getMessageTextSize() {
        return DimensUtils.spToPx(this.context, 15.0f);
    }

    @Override
    public int getMessageTextColor() {
        int colorId = this.context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
        // Falls back to dark grey rgb(52, 52, 52), 0xFF343434, when the named color is missing.
        return colorId != 0 ? this.context.getResources().getColor(colorId) : Color.rgb(52, 52, 52);
    }

    @Override
    public int getContentPaddingTop() {
        return DimensUtils.dpToPx(this.context, 8.0f);
    }

    @Override
    public int getContentPaddingBottom() {
        return DimensUtils.dpToPx(this.context, 8.0f);
    }

    @Override
    public int getButtonPaddingStart() {
        // Both button paddings are a fixed 24 dp on each side.
        return DimensUtils.dpToPx(this.context, 24.0f);
    }

    @Override
    public int getButtonPaddingEnd() {
        return DimensUtils.dpToPx(this.context, 24.0f);
    }

    @Override
    public int getPrimaryTextColor() {
        int colorId = this.context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
        // Resolves the same named color as the message text color, so both follow one system
        // resource.
        return colorId != 0 ? this.context.getResources().getColor(colorId) : Color.rgb(52, 52, 52);
    }

    @Override
    public int getCheckDrawableId() {
        return this.context.getResources().getIdentifier("vivo:drawable/btn_check", null, null);
    }

    @Override
    public int getPrimaryTextColorId() {
        // Returns the raw id of that color name rather than its value, or 0 if the name is absent.
        return this.context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
    }

    @Override
    public int getProgressDrawableId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vivo_progress", null, null);
    }

    @Override
    public int getInterpolatorId() {
        return this.context.getResources().getIdentifier("vivo:anim/accelerate_decelerate_interpolator", null, null);
    }

    @Override
    public int getMoveBoolButtonStyleId() {
        return this.context.getResources().getIdentifier("vivo:style/bbkMoveBoolButtonWhiteStyle", null, null);
    }

    @Override
    public int getBoolButtonOnBgId() {
        return this.context.getResources().getIdentifier("vivo:drawable/bool_bt_bg_on_white", null, null);
    }

    @Override
    public int getBoolButtonOffBgId() {
        return this.context.getResources().getIdentifier("vivo:drawable/bool_bt_bg_off_white", null, null);
    }

    @Override
    public int getBoolButtonHandId() {
        return this.context.getResources().getIdentifier("vivo:drawable/bool_bt_hand_white", null, null);
    }

    @Override
    public int getBoolButtonHandDisabledId() {
        return this.context.getResources().getIdentifier("vivo:drawable/bool_bt_hand_disabled_white", null, null);
    }

    @Override
    public int getBoolButtonHandLeftId() {
        return this.context.getResources().getIdentifier("vivo:drawable/bool_bt_handleft_white", null, null);
    }

    @Override
    public int getBoolButtonHandRightId() {
        return this.context.getResources().getIdentifier("vivo:drawable/bool_bt_handright_white", null, null);
    }

    @Override
    public int getBoolButtonHandLeftDisabledId() {
        return this.context.getResources().getIdentifier("vivo:drawable/bool_bt_handleft_disabled_white", null, null);
    }

    @Override
    public int getBoolButtonHandRightDisabledId() {
        return this.context.getResources().getIdentifier("vivo:drawable/bool_bt_handright_disabled_white", null, null);
    }

    @Override
    public int getBoolButtonTopPaddingId() {
        // The four getters here have no resource and return 0, which is the same value
        // getIdentifier gives for a missing name.
        return 0;
    }

    @Override
    public int getBoolButtonBottomPaddingId() {
        return 0;
    }

    @Override
    public int getBoolButtonHandMaxWidthId() {
        return 0;
    }

    @Override
    public int getMoveButtonInterpolatorId() {
        return 0;
    }

    @Override
    public int getLoadingCheckColorId() {
        // Uses the same color name as the other dialog theme variant.
        return this.context.getResources().getIdentifier("vivo:color/vigour_progressloading_check_on_enable_focused_light", null, null);
    }
}
