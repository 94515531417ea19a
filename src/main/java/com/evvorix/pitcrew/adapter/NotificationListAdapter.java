/*
 * Binds a list of Document records to the rows of an AdapterView, with each row showing the
 * document number as its title and the document type as its text. Rows are inflated once and then
 * recycled through a ViewHolder stored in the view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.evvorix.pitcrew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.model.Document;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getCount and getView read the list's current contents.
     */
    private List<Document> notifications;

    public NotificationListAdapter(Context context, List<Document> notifications) {
        this.context = context;
        this.notifications = notifications;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Document at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse. Otherwise its tag already holds a
        // ViewHolder created below, so the cast holds only for views this adapter inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.notification_list_item,
                    null);

            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.notificationTitleV);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.notificationTextV);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on both paths, so a recycled row always has its text replaced with this
        // position's data.
        Document notification = notifications.get(position);
        viewHolder.titleView.setText(notification.getDocumentNo());
        viewHolder.textView.setText(notification.getDocumentType());

        return convertView;
    }

    private static class ViewHolder {
        TextView titleView;
        TextView textView;
    }
}
