/*
 * Adapts the activity's meeting-room list to list rows, showing each room's name, capacity and a
 * state label. It keeps the caller's list itself, so rows added to that list appear after
 * notifyDataSetChanged, and each row's click is forwarded to the hosting context as a
 * ListCallback.
 */
package cn.brilelix.goa.meetingmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallback;
import cn.brilelix.goa.meetingmgr.model.MeetingRoom;

import java.util.List;

public class MeetingRoomsAdapter extends BaseAdapter {

    private List<MeetingRoom> data;
    private Context context;

    MeetingRoomsAdapter(Context context, List<MeetingRoom> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null != data ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the room id as the item id; with no list it returns 0.
        return null == data ? 0 : data.get(position).getMeetRoomId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MeetingRoom entityItem = data.get(position);

        // A recycled row is reused, but a new holder looks its text views up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_meeting_room, parent, false);
        }
        ViewHolder mHolder = new ViewHolder(view);
        mHolder.roomName.setText(entityItem.getMeetRoomName());
        mHolder.roomCapacity.setText("容纳人数：" + entityItem.getRoomCapacity());
        mHolder.roomState.setText("状态：" + convertStatus(entityItem.getRoomState()));

        // The context must implement ListCallback; otherwise the cast fails when a row is tapped.
        view.setOnClickListener(v -> ((ListCallback) context).onItemSelected(position));

        return view;
    }

    private String convertStatus(int roomState) {
        // State 1 maps to the first label, and every other value, including unknown ones, maps to
        // the second.
        return roomState == 1 ? "未使用" : "使用中";
    }

    public static class ViewHolder {

        public View mView;

        final TextView roomName;

        final TextView roomCapacity;

        final TextView roomState;

        public ViewHolder(View view) {
            mView = view;
            roomName = (TextView) view.findViewById(R.id.roomName);
            roomCapacity = (TextView) view.findViewById(R.id.roomCapacity);
            roomState = (TextView) view.findViewById(R.id.roomState);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + roomName.getText();
        }
    }

}
