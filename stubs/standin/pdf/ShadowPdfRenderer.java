/*
 * Stand-in for the native part of android.graphics.pdf.PdfRenderer, which Robolectric lacks: a
 * Robolectric shadow of PdfRenderer and its Page (registered in
 * src/test/resources/robolectric.properties) that reads the document with PDFBox and draws a page
 * over the pixels the bitmap already holds, as the platform does.
 */
package standin.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;

    /** The renderer owns the descriptor: it is read whole and closed. */
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(input)) {
            document = Loader.loadPDF(in.readAllBytes());
        }
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PDDocument document;
        private int index;
        private PDRectangle box;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
            PDPage page = document.getPage(index);
            box = page.getCropBox();
            if (page.getRotation() % 180 != 0) box = new PDRectangle(box.getHeight(), box.getWidth());
        }

        /** In points, turned as the page says. */
        @Implementation
        protected int getWidth() {
            return (int) box.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box.getHeight();
        }

        /** Page points to pixels through transform, else filling the bitmap; the app gives no clip. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            int w = destination.getWidth();
            int h = destination.getHeight();
            float[] m = {w / box.getWidth(), 0, 0, 0, h / box.getHeight(), 0, 0, 0, 1};
            if (transform != null) transform.getValues(m);
            BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = page.createGraphics();
            g.setBackground(new Color(0, true));
            g.transform(new AffineTransform(m[0], m[3], m[1], m[4], m[2], m[5]));
            new PDFRenderer(document).renderPageToGraphics(index, g);

            int[] pixels = new int[w * h];
            destination.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            result.setRGB(0, 0, w, h, pixels, 0, w);
            result.createGraphics().drawImage(page, 0, 0, null);
            result.getRGB(0, 0, w, h, pixels, 0, w);
            // the platform draws into an immutable bitmap too: the pixels go in as raw bytes, laid
            // out by a new bitmap
            Bitmap drawn = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            ByteBuffer raw = ByteBuffer.allocate(drawn.getByteCount());
            drawn.copyPixelsToBuffer(raw);
            destination.copyPixelsFromBuffer(raw.rewind());
        }

        @Implementation
        protected void close() {
            document = null;
        }
    }
}
