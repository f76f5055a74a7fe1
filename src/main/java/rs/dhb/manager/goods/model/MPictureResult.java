package rs.dhb.manager.goods.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GoodsManager/goodsResourceDetail: the goods' pictures in their order. A picture added
 * on the phone holds its Bitmap until it is uploaded; the Bitmap is neither sent nor serialized.
 */
public class MPictureResult {

    private List<MPictureData> data;

    public List<MPictureData> getData() {
        return data;
    }

    public static class MPictureData implements Serializable {
        private String resource_id;
        private String file_url;
        private String sort;
        /**
         * Bitmap is not Serializable, so without transient, serializing a picture would fail. A
         * deserialized copy always has a null bitmap.
         */
        private transient Bitmap bitmap;
        /**
         * Defaults to false unless the reply or a caller sets it.
         */
        private boolean uploaded;

        public String getResource_id() {
            return resource_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isUploaded() {
            return uploaded;
        }

        public void setUploaded(boolean uploaded) {
            this.uploaded = uploaded;
        }
    }
}
