/*
 * Supplies dialog styling for the other DialogTheme variant. Each value is looked up in system
 * resources by fully qualified name, with fixed dp or sp values as a fallback when the name is
 * missing. Dimensions follow one pattern: getIdentifier returns 0 for an unknown name, which
 * selects the fallback, and otherwise the resource is read in pixels. Nothing is cached, so each
 * getter queries the context's resources on every call. The theme style getter applies
 * DisplayUtils.applyTheme to the context before returning the style id.
 */
package com.vivo.frameworksupportLib.version.theme;

import android.content.Context;
import android.graphics.Color;

import com.vivo.frameworksupportLib.DisplayUtils;
import com.vivo.frameworksupportLib.version.DimensUtils;

public class VigourDialogTheme extends DialogTheme {
    /**
     * The constructor is package-private, so only code in this package can create the theme.
     */
    VigourDialogTheme(Context context) {
        super(context);
    }

    @Override
    public int getThemeStyle() {
        DisplayUtils.applyTheme(this.context);
        // Returns 0 if the style name is unknown on the device.
        return this.context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
    }

    @Override
    public int getContentPaddingStart() {
        int padding;
        int id = this.context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_start", null, null);
        if (id == 0) {
            padding = DimensUtils.dpToPx(this.context, 12.0f);
        } else {
            padding = this.context.getResources().getDimensionPixelSize(id);
        }
        // The result is the system start padding minus 12 dp, so a missing dimen gives 0. For
        // example, if 12 dp comes to 36 px and the dimen is 60 px, the method returns 24 px. A
        // dimen below 12 dp gives a negative value.
        return padding - DimensUtils.dpToPx(this.context, 12.0f);
    }

    @Override
    public float getMessageTextSize() {
        int id = this.context.getResources().getIdentifier("vivo:dimen/dialog_message_textSize", null, null);
        float size;
        if (id == 0) {
            size = DimensUtils.spToPx(this.context, 15.0f);
        } else {
            // getDimension keeps the fractional pixel value, while the paddings use
            // getDimensionPixelSize, which rounds to a whole pixel.
            size = this.context.getResources().getDimension(id);
        }
        return size;
    }

    @Override
    public int getMessageTextColor() {
        int color;
        int colorId = this.context.getResources().getIdentifier("vivo:color/dialog_message_text_color", null, null);
        if (colorId != 0) {
            color = this.context.getResources().getColor(colorId);
        } else {
            // Falls back to dark grey 0xFF343434, the same color the other theme variant uses.
            color = Color.rgb(52, 52, 52);
        }
        return color;
    }

    @Override
    public int getContentPaddingTop() {
        int padding;
        int id = this.context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_top", null, null);
        if (id == 0) {
            // The top and bottom paddings fall back to 8 dp each, which is the fixed value the
            // other variant always uses.
            padding = DimensUtils.dpToPx(this.context, 8.0f);
        } else {
            padding = this.context.getResources().getDimensionPixelSize(id);
        }
        return padding;
    }

    @Override
    public int getContentPaddingBottom() {
        int padding;
        int id = this.context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_bottom", null, null);
        if (id == 0) {
            padding = DimensUtils.dpToPx(this.context, 8.0f);
        } else {
            padding = this.context.getResources().getDimensionPixelSize(id);
        }
        return padding;
    }

    @Override
    public int getButtonPaddingStart() {
        int padding;
        // Reads the same start dimen as getContentPaddingStart but does not subtract 12 dp, and
        // falls back to 24 dp instead of 12 dp.
        int id = this.context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_start", null, null);
        if (id == 0) {
            padding = DimensUtils.dpToPx(this.context, 24.0f);
        } else {
            padding = this.context.getResources().getDimensionPixelSize(id);
        }
        return padding;
    }

    @Override
    public int getButtonPaddingEnd() {
        int padding;
        // The start and end buttons read separate dimens, so they can differ even though both fall
        // back to 24 dp.
        int id = this.context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_end", null, null);
        if (id == 0) {
            padding = DimensUtils.dpToPx(this.context, 24.0f);
        } else {
            padding = this.context.getResources().getDimensionPixelSize(id);
        }
        return padding;
    }

    @Override
    public int getPrimaryTextColor() {
        // The color value comes from primary_text_normal_light, while getPrimaryTextColorId
        // returns the id of a differently named color, so the two are looked up independently.
        int colorId = this.context.getResources().getIdentifier("vivo:color/primary_text_normal_light", null, null);
        return colorId != 0 ? this.context.getResources().getColor(colorId) : Color.rgb(52, 52, 52);
    }

    @Override
    public int getCheckDrawableId() {
        // Drawable ids are returned without being resolved, so the caller loads them and gets 0 if
        // the name is missing.
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_btn_check_light", null, null);
    }

    @Override
    public int getPrimaryTextColorId() {
        return this.context.getResources().getIdentifier("vivo:color/vigour_text_color_primary_light", null, null);
    }

    @Override
    public int getProgressDrawableId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_progress_light", null, null);
    }

    @Override
    public int getInterpolatorId() {
        return this.context.getResources().getIdentifier("vivo:anim/vigour_progressbar_accelerate_decelerate_interpolator", null, null);
    }

    @Override
    public int getMoveBoolButtonStyleId() {
        return this.context.getResources().getIdentifier("vivo:style/Vigour.MoveBoolButton", null, null);
    }

    @Override
    public int getBoolButtonOnBgId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_bg_on_light", null, null);
    }

    @Override
    public int getBoolButtonOffBgId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_bg_off_light", null, null);
    }

    @Override
    public int getBoolButtonHandId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_hand_normal_light", null, null);
    }

    @Override
    public int getBoolButtonHandDisabledId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_hand_disabled_light", null, null);
    }

    @Override
    public int getBoolButtonHandLeftId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handleft_normal_light", null, null);
    }

    @Override
    public int getBoolButtonHandRightId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handright_normal_light", null, null);
    }

    @Override
    public int getBoolButtonHandLeftDisabledId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handleft_disabled_light", null, null);
    }

    @Override
    public int getBoolButtonHandRightDisabledId() {
        return this.context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handright_disabled_light", null, null);
    }

    @Override
    public int getBoolButtonTopPaddingId() {
        // The other variant returns a fixed 0 for these padding, width and interpolator getters,
        // but here they return real ids when the system defines them, and 0 otherwise.
        return this.context.getResources().getIdentifier("vivo:dimen/vigour_boolbutton_toppadding", null, null);
    }

    @Override
    public int getBoolButtonBottomPaddingId() {
        return this.context.getResources().getIdentifier("vivo:dimen/vigour_boolbutton_bottompadding", null, null);
    }

    @Override
    public int getBoolButtonHandMaxWidthId() {
        return this.context.getResources().getIdentifier("vivo:dimen/vigour_bool_btn_hand_maxwidth", null, null);
    }

    @Override
    public int getMoveButtonInterpolatorId() {
        return this.context.getResources().getIdentifier("vivo:anim/vigour_move_button_interpolator", null, null);
    }

    @Override
    public int getLoadingCheckColorId() {
        return this.context.getResources().getIdentifier("vivo:color/vigour_progressloading_check_on_enable_focused_light", null, null);
    }
}
