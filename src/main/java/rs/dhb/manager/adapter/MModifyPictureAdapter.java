/*
 * Binds a mutable list of pictures to rows that each have a preview, a delete button and a drag
 * handle. A delete removes the item from the shared list, animates the removal, then notifies both
 * optional listeners in turn. Pressing the handle hands the holder to the drag listener. The list
 * belongs to the caller, so removals here change it directly.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rsung.dhbplugin.image.ImageLoader;

import java.util.List;

import rs.dhb.manager.goods.model.MPictureResult;

/**
 * The goods' pictures in their order: a picture not yet uploaded shows its Bitmap, the others
 * their URL; each row can be deleted, and dragged by its handle.
 */
public class MModifyPictureAdapter extends RecyclerView.Adapter<MModifyPictureAdapter.Holder> {

    /**
     * After each delete both change listeners fire, the changed listener first. Either may be left
     * null.
     */
    public interface OnChangedListener {
        void onChanged();
    }

    public interface OnDataChangeListener {
        void onDataChanged();
    }

    /**
     * Receives the holder whose drag handle was pressed.
     */
    public interface OnStartDragListener {
        void back(RecyclerView.ViewHolder holder);
    }

    private List<MPictureResult.MPictureData> pictures;
    private Context context;
    private OnChangedListener changedListener;
    private OnDataChangeListener dataChangeListener;
    private OnStartDragListener dragListener;

    public MModifyPictureAdapter(List<MPictureResult.MPictureData> pictures, Context context) {
        this.pictures = pictures;
        this.context = context;
    }

    public void setOnChangedListener(OnChangedListener l) {
        this.changedListener = l;
    }

    public void setOnDataChangeListener(OnDataChangeListener l) {
        this.dataChangeListener = l;
    }

    public void setOnStartDragListener(OnStartDragListener l) {
        this.dragListener = l;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_m_modify_picture_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MPictureResult.MPictureData picture = pictures.get(position);
        // The Bitmap is checked first, so an item holding both a Bitmap and a URL shows the
        // Bitmap.
        if (picture.getBitmap() != null) {
            holder.pictureV.setImageBitmap(picture.getBitmap());
        } else if (picture.getFile_url() != null) {
            ImageLoader.load(holder.pictureV, Uri.parse(picture.getFile_url()));
        }
        holder.deleteV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, because a removal
                // shifts later rows without rebinding them. NO_POSITION means the holder is being
                // removed or is not yet laid out, so the click is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                pictures.remove(pos);
                // notifyItemRemoved follows the list removal so that the RecyclerView's count
                // matches getItemCount.
                notifyItemRemoved(pos);
                if (changedListener != null) {
                    changedListener.onChanged();
                }
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged();
                }
            }
        });
        holder.dragV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first press starts a drag, and only when a drag listener is set.
                if (event.getAction() == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.back(holder);
                }
                // Returning false leaves the touch unconsumed, so the handle's other touch
                // handling still sees the event.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return pictures == null ? 0 : pictures.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView pictureV;
        ImageView deleteV;
        ImageView dragV;

        public Holder(View itemView) {
            super(itemView);
            pictureV = (SimpleDraweeView) itemView.findViewById(R.id.picture);
            deleteV = (ImageView) itemView.findViewById(R.id.delete);
            dragV = (ImageView) itemView.findViewById(R.id.drag);
        }
    }
}
