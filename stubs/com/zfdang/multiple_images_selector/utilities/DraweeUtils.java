// Stand-in for the multiple-images-selector library's DraweeUtils: shows a picture in a Fresco
// SimpleDraweeView, decoded down to the view's size.
package com.zfdang.multiple_images_selector.utilities;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DraweeUtils {

    private static final int THUMB_SIZE = 300;

    public static void showThumb(Uri uri, SimpleDraweeView draweeView) {
        int width = draweeView.getWidth() > 0 ? draweeView.getWidth() : THUMB_SIZE;
        int height = draweeView.getHeight() > 0 ? draweeView.getHeight() : THUMB_SIZE;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
