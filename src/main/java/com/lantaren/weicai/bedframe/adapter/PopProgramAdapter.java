/*
 * Feeds a RecyclerView list whose first row is the program now playing and whose other rows are
 * the guide entries not flagged as playing. The constructor splits the incoming data once into a
 * filtered guide list and the playing program. getItemCount adds one row for the playing program.
 * onBindViewHolder maps position 0 to the playing program and position n to guide n-1. Each row's
 * views come from the nested holder, whose fields ButterKnife fills.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Program;

import java.util.ArrayList;
import java.util.List;

public class PopProgramAdapter extends RecyclerView.Adapter<PopProgramAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<Program.DataBean.ProgramGuideBean> programGuides;
    private final Program.DataBean.ProgramPlayingBean playingProgram;
    private final Context context;

    public PopProgramAdapter(Context context, Program.DataBean dataBean) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        programGuides = new ArrayList<>();
        // A null guide list leaves the filtered list empty, so the adapter shows only the playing
        // row.
        if (dataBean.getProgramGuide() != null) {
            for (Program.DataBean.ProgramGuideBean programGuide : dataBean.getProgramGuide()) {
                // Entries flagged as playing are skipped because the playing program already
                // occupies row 0; keeping them would show it twice.
                if (!programGuide.isIsPlaying()) {
                    programGuides.add(programGuide);
                }
            }
        }

        playingProgram = dataBean.getProgramPlaying();
    }

    @Override
    public PopProgramAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; RecyclerView attaches the returned view itself.
        View view = inflater.inflate(R.layout.program_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PopProgramAdapter.ViewHolder holder, int position) {
        // Position 0 shows the program currently playing; the guides follow it.
        if (position == 0) {
            holder.sound_wave_iv.setVisibility(View.VISIBLE);
            holder.num_tv.setVisibility(View.GONE);
            holder.program_name_tv.setText(playingProgram.getContent());
            holder.program_name_tv.setTextColor(context.getResources().getColor(R.color._1676fe));
            holder.palying_tv.setText("正在播出");
            holder.palying_tv.setTextColor(context.getResources().getColor(R.color._1676fe));
            holder.program_content_tv.setText(playingProgram.getRemark());
        } else {
            // The minus one undoes the leading playing row, so position 1 reads guide 0 and
            // position 3 reads guide 2.
            Program.DataBean.ProgramGuideBean programGuideBean = programGuides.get(position - 1);
            holder.sound_wave_iv.setVisibility(View.GONE);
            holder.num_tv.setVisibility(View.VISIBLE);
            // The number is position plus one, so the first guide at position 1 shows "2.". The
            // playing row counts as 1 even though its number view is hidden.
            holder.num_tv.setText((position + 1) + ".");
            holder.program_name_tv.setText(programGuideBean.getContent());
            holder.program_name_tv.setTextColor(context.getResources().getColor(R.color._7d8590));
            holder.palying_tv.setText("(" + programGuideBean.getText() + ")");
            holder.palying_tv.setTextColor(context.getResources().getColor(R.color._bcbdc2));
            holder.program_content_tv.setText(programGuideBean.getRemark());
        }
    }

    @Override
    public int getItemCount() {
        return programGuides.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sound_wave_iv)
        ImageView sound_wave_iv;
        @BindView(R.id.num_tv)
        TextView num_tv;
        @BindView(R.id.program_name_tv)
        TextView program_name_tv;
        @BindView(R.id.palying_tv)
        TextView palying_tv;
        @BindView(R.id.program_content_tv)
        TextView program_content_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
