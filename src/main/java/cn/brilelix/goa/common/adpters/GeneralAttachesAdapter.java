/*
 * A list adapter for attachment rows whose items are either DocumentAttachItem.DataEntity or
 * AttachesEntity. The constructor copies the given items into its own list. getView fills a
 * recycled row through ViewHolder with the file name and size. Tapping a row passes that file's
 * path under Global.FILE_SERVER to the FileDownloader.
 */
package cn.brilelix.goa.common.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.FileDownloader;
import cn.brilelix.goa.model.AttachesEntity;
import cn.brilelix.goa.model.DocumentAttachItem;
import cn.brilelix.goa.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeneralAttachesAdapter<T> extends BaseAdapter {
    private List<T> mList = new ArrayList<>();

    private FileDownloader fileDownloader;
    private Context mContext;

    public GeneralAttachesAdapter(Context mContext, FileDownloader fileDownloader, List<T> mData) {
        // ArrayList.addAll throws NullPointerException on a null list. The catch then leaves the
        // adapter empty rather than failing construction.
        try {
            mList.addAll(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.mContext = mContext;
        this.fileDownloader = fileDownloader;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public Object getItem(int index) {
        return mList.get(index);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_attach, parent, false);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The size view is hidden on every row, even though its text is still filled below.
        holder.mSize.setVisibility(View.GONE);
        String uri;

        if (mList.get(position) instanceof DocumentAttachItem.DataEntity) {
            DocumentAttachItem.DataEntity entity = (DocumentAttachItem.DataEntity) mList.get(position);
            uri = Global.FILE_SERVER+"/"+entity.getUri();
            holder.mTextView.setText(String.valueOf(entity.getFileName()));
            // Locale.ENGLISH keeps a dot as the decimal mark. %f prints six decimals, so 1.5 and
            // "MB" give "1.500000 MB".
            holder.mSize.setText(String.format(Locale.ENGLISH, "%f %s", entity.getFileSize(), entity.getUnit()));
        }else {
            // Any item that is not a DataEntity is cast to AttachesEntity, so T must be one of
            // these two types.
            AttachesEntity entity = (AttachesEntity) mList.get(position);
            uri = Global.FILE_SERVER+"/"+entity.getFilePath();
            holder.mTextView.setText(String.valueOf(entity.getFileName()));
            holder.mSize.setText(String.valueOf(NetworkUtils.humanReadableByteCount(entity.getFileSize(), true)));
        }

        final String finalUri = uri;
        // The listener is set on each bind, so a recycled row downloads its current item. The copy
        // into finalUri is needed because the lambda can capture only effectively final locals.
        convertView.setOnClickListener(view -> fileDownloader.downloadFile(finalUri));
        return convertView;
    }

    /**
     * Caches a row's title and size views, found once when the row is inflated.
     */
    public static class ViewHolder {
        public final TextView mTextView;
        public final TextView mSize;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mTextView = (TextView) view.findViewById(R.id.title);
            mSize = (TextView) view.findViewById(R.id.size);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView.getText();
        }
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
