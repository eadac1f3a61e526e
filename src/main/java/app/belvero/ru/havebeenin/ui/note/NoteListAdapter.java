/*
 * Shows notes in a RecyclerView, one row per note with its formatted creation date and text. The
 * whole list comes in through swapData. replaceOrAddItem and deleteNote then change one note at a
 * time, and replacement matches notes by id. Tapping a row hands its note to the click action.
 */
package app.belvero.ru.havebeenin.ui.note;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Note;
import app.belvero.ru.havebeenin.util.DateUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.ViewHolder> {

    /**
     * An inner class whose fields are bound from the row view in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.noteItem_text)
        TextView textView;

        @Bind(R.id.noteItem_createAt)
        TextView createAtView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * swapData stores the caller's list object itself, so this adapter and the caller share it.
     */
    List<Note> mData = new ArrayList<>();
    private Action1<Note> itemClickAction;

    public void deleteNote(Note note) {
        // remove matches with the note's equals and changes nothing if the note is absent, but the
        // whole list is still redrawn.
        mData.remove(note);
        notifyDataSetChanged();
    }

    /**
     * Searches linearly for the first note with the same id. A match is replaced in place and
     * redrawn; otherwise the note is appended, so with 3 notes it lands at index 3. Null is
     * ignored.
     */
    public void replaceOrAddItem(Note data) {
        if(data != null) {
            int index = -1;
            for(int i = 0; i < mData.size(); i++) {
                if(mData.get(i).id() == data.id()) {
                    index = i;
                    break;
                }
            }

            if(index != -1) {
                mData.set(index, data);
                notifyItemChanged(index);
            } else {
                mData.add(data);
                notifyItemInserted(mData.size() - 1);
            }
        }
    }

    public void swapData(@NonNull List<Note> notes) {
        mData = notes;
        notifyDataSetChanged();
    }

    public void setItemClickAction(Action1<Note> itemClickAction) {
        this.itemClickAction = itemClickAction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.note_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Note note = mData.get(position);
        holder.createAtView.setText(DateUtils.sdfFullDate.format(note.dateCreate()));
        holder.textView.setText(note.text());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the note at the position given when this row was bound.
                itemClickAction.call(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
