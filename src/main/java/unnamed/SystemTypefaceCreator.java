package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds typefaces with the android.graphics.fonts API, which only exists from API 29 on.
 */
public class SystemTypefaceCreator extends TypefaceCreator {
    @Override
    public Typeface createFromFontFamilyFiles(Context context, FontFamilyFiles fonts, Resources resources, int style) {
        FontFamily.Builder builder = null;
        for (FontFileEntry entry : fonts.entries) {
            try {
                Font font = new Font.Builder(resources, entry.resourceId)
                        .setWeight(entry.weight)
                        .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(entry.ttcIndex)
                        .setFontVariationSettings(entry.variationSettings)
                        .build();
                // The first font that loads starts the family, and later ones are added to it; a
                // font that throws IOException is skipped.
                if (builder == null)
                    builder = new FontFamily.Builder(font);
                else
                    builder.addFont(font);
            } catch (IOException e) {
                // do nothing
            }
        }

        // Null means no entry loaded, because FontFamily.Builder needs at least one font.
        if (builder == null)
            return null;

        // Maps the Typeface style bits to a weight and slant: BOLD|ITALIC gives weight 700 and
        // italic, 0 gives weight 400 and upright.
        FontStyle fontStyle = new FontStyle(
                (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT
        );

        // The fallback builder picks the font in the family that best matches the requested style.
        return new Typeface.CustomFallbackBuilder(builder.build())
                .setStyle(fontStyle)
                .build();
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontsContractHelper.FontInfo[] fonts, int style) {
        FontFamily.Builder builder = null;
        ContentResolver resolver = context.getContentResolver();
        for (FontsContractHelper.FontInfo font : fonts) {
            // try-with-resources closes the descriptor once the font is built; a null descriptor
            // or an IOException skips just that font.
            try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(font.uri, "r", cancellationSignal)) {
                if (parcelFileDescriptor == null)
                    continue;
                Font f = new Font.Builder(parcelFileDescriptor)
                        .setWeight(font.weight)
                        .setSlant(font.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(font.ttcIndex)
                        .build();
                if (builder == null)
                    builder = new FontFamily.Builder(f);
                else
                    builder.addFont(f);
            } catch (IOException e) {
                // skip this font
            }
        }

        // Every font was skipped or failed, so there is no family to build.
        if (builder == null)
            return null;

        FontStyle fontStyle = new FontStyle(
                (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT
        );

        return new Typeface.CustomFallbackBuilder(builder.build())
                .setStyle(fontStyle)
                .build();
    }

    /**
     * Always throws, so it must not be called on this creator.
     */
    @Override
    public FontsContractHelper.FontInfo findBestInfo(FontsContractHelper.FontInfo[] fonts, int style) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromResourcesFamilyXml(Context context, Resources resources, int id, String resourcePath, int style) {
        try {
            // The resource is loaded as one font with no weight or slant set, so the family holds
            // only that font.
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            FontStyle fontStyle = new FontStyle(
                    (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                    (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT
            );
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(fontStyle)
                    .build();
        } catch (IOException e) {
            // An unreadable resource yields null instead of an exception.
            return null;
        }
    }

    /**
     * Always throws, like findBestInfo.
     */
    @Override
    public Typeface createFromInputStream(Context context, InputStream is) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

}
