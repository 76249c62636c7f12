package calravio.talvavan.com.lib.weight;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import mmc.image.MMCImageLoader;

/**
 * Banner pages of the operating list: one image URL a page, loaded through the app's image loader.
 */
public class BannerImageLoader extends BannerImageAdapter<String> {

    public BannerImageLoader(List<String> images) {
        super(images);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String url, int position, int size) {
        MMCImageLoader.getInstance().displayImage(holder.imageView.getContext(), url, holder.imageView, 0);
    }
}
