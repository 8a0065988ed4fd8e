/*
 * Binds knowledge entries to cards in a RecyclerView, using field labels loaded once from string
 * resources in the constructor. The series, model and config labels depend on the client function
 * mode read from preferences. Assembly mode uses ECU labels and an empty config label, and any
 * other mode uses vehicle labels. Each holder the adapter creates gets a copy of these labels.
 * onBindViewHolder then fills the title, the code and type tags, the author, the creation time and
 * the series and model header. An optional OnItemListener gets a hook after each bind, and it
 * receives clicks resolved through the holder stored as each row's tag.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LineBreakLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultKnowledgeAdapter extends RecyclerView.Adapter<DefaultKnowledgeAdapter.KnowledgeViewHolder> implements View.OnClickListener {

	protected List<KnowledgeEntity> list;

	public DefaultKnowledgeAdapter(@NonNull Context context) {
		this.list = new ArrayList<KnowledgeEntity>();
		this.ctime = context.getResources().getString(R.string.repository_ctime);
		this.creater = context.getResources().getString(R.string.repository_createrr);
		this.content = context.getResources().getString(R.string.repository_content);
		try {
			// If this throws, clientFunctionMode stays null, and every holder then skips
			// setKnowledgeConfig. The content, ctime and creater labels are already loaded by that
			// point.
			this.clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
			if (this.clientFunctionMode.equals(ClientFunctionMode.Assembly)) {
				this.series = context.getResources().getString(R.string.repository_ecu_series);
				this.model = context.getResources().getString(R.string.repository_ecu_model);
				this.config = "";
			} else {
				this.series = context.getResources().getString(R.string.repository_vehicle_series);
				this.model = context.getResources().getString(R.string.repository_vehicle_model);
				this.config = context.getResources().getString(R.string.repository_vehicle_config);
			}
		} catch (Exception e) {
			// the mode may be unavailable; the labels are then left unset
		}
	}

	public List<KnowledgeEntity> getList() {
		return list;
	}

	/**
	 * A non-null list is kept by reference. A null list clears the current list in place, which
	 * also empties any list object a caller got from getList or passed in earlier.
	 */
	public void setList(List<KnowledgeEntity> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_repository_home_page_rv, parent, false);
		view.setOnClickListener(this);
		// The labels are copied into each holder when it is created, so the holder formats text
		// without going back to the adapter.
		return new KnowledgeViewHolder(view).initResources(this.clientFunctionMode, this.content, this.ctime, this.creater, this.series, this.model, this.config);
	}

	@Override
	public void onBindViewHolder(KnowledgeViewHolder holder, int position) {
		KnowledgeEntity entity = this.list.get(position);
		if (entity == null)
			return;
		holder
				.setTitle(entity.getTitle())
				.setDtCode(entity.getPcode())
				.setDtcType(entity.getDtType())
				.setAuthor(entity.getAuthor())
				.setCreaterTime(entity.getCtime())
				.setKnowledgeConfig(entity, false);
		if (this.onItemListener != null) {
			// Runs after the default binding, so the listener can override any field. For example,
			// it can call setContent, or call setKnowledgeConfig(entity, true) to show the config
			// line.
			this.onItemListener.onBindViewHolder(holder, entity, position);
		}
	}

	@Override
	public int getItemCount() {
		return this.list.size();
	}

	@Override
	public void onClick(View view) {
		if (this.onItemListener != null) {
			KnowledgeViewHolder holder = (KnowledgeViewHolder) view.getTag();
			final int adapterPosition = holder.getAdapterPosition();
			// NO_POSITION means the row is no longer tied to an item, for example one just
			// removed, so the click is dropped.
			if (adapterPosition == RecyclerView.NO_POSITION)
				return;
			this.onItemListener.onItemClick(adapterPosition, this.list.get(adapterPosition));
		}
	}

	protected String ctime, content, creater, series, model, config;

	protected ClientFunctionMode clientFunctionMode;

	public static class KnowledgeViewHolder extends RecyclerView.ViewHolder {

		public LineBreakLayout dtCode, dtPhenomenon;
		public TextView hpItemTitle, hpItemContent, hpItemCtime, hpItemCreater, hpItemConfig, hpItemHeadSeries, hpItemHeadModel;
		/**
		 * Labels copied from the adapter by initResources. They stay null until that call.
		 */
		protected String ctime, content, creater, series, model, config;
		public ClientFunctionMode clientFunctionMode;

		public KnowledgeViewHolder(View itemView) {
			super(itemView);
			itemView.setTag(this);
			this.dtCode = (LineBreakLayout) itemView.findViewById(R.id.repository_hp_item_dt_code);
			this.dtPhenomenon = (LineBreakLayout) itemView.findViewById(R.id.repository_hp_item_dt_phenomenon);
			this.hpItemTitle = (TextView) itemView.findViewById(R.id.repository_hp_item_title);
			this.hpItemContent = (TextView) itemView.findViewById(R.id.repository_hp_item_content);
			this.hpItemCtime = (TextView) itemView.findViewById(R.id.repository_hp_item_ctime);
			this.hpItemCreater = (TextView) itemView.findViewById(R.id.repository_hp_item_creater);
			this.hpItemConfig = (TextView) itemView.findViewById(R.id.repository_hp_item_config);
			this.hpItemHeadSeries = (TextView) itemView.findViewById(R.id.repository_hp_item_head_series);
			this.hpItemHeadModel = (TextView) itemView.findViewById(R.id.repository_hp_item_head_model);
		}

		/**
		 * Returns this so the call can be chained onto the constructor, as onCreateViewHolder
		 * does.
		 */
		public KnowledgeViewHolder initResources(ClientFunctionMode clientFunctionMode, String content, String ctime, String creater, String series, String model, String config) {
			this.clientFunctionMode = clientFunctionMode;
			this.content = content;
			this.ctime = ctime;
			this.creater = creater;
			this.series = series;
			this.model = model;
			this.config = config;
			return this;
		}

		public KnowledgeViewHolder setTitle(String title) {
			if (this.hpItemTitle != null) {
				this.hpItemTitle.setText(title);
			}
			return this;
		}

		public KnowledgeViewHolder setDtCode(String code) {
			// A null code keeps the existing tags, while an empty string clears them. split drops
			// only trailing empty parts, so "A,B" gives tags A and B, while "A,,B" gives three
			// tags, the middle one empty.
			if (code != null) {
				this.dtCode.removeAllViews();
				if (!TextUtils.isEmpty(code)) {
					String[] dtCodes = code.split(",");
					List codes = new ArrayList<String>();
					Collections.addAll(codes, dtCodes);
					this.dtCode.setLables(codes, false);
				}
			}
			return this;
		}

		/**
		 * Unlike setDtCode, a null value is treated like an empty one and clears the tags.
		 */
		public KnowledgeViewHolder setDtcType(String dtcType) {
			if (this.dtPhenomenon != null) {
				this.dtPhenomenon.removeAllViews();
				if (!TextUtils.isEmpty(dtcType)) {
					String[] dtcTypes = dtcType.split(",");
					List<String> dtTypes = new ArrayList<String>();
					Collections.addAll(dtTypes, dtcTypes);
					this.dtPhenomenon.setLables(dtTypes, false);
				}
			}
			return this;
		}

		/**
		 * With no prefix argument, the three setters below fall back to the holder's own label and
		 * hide the view when the value is empty.
		 */
		public KnowledgeViewHolder setContent(String content) {
			return setText(this.hpItemContent, content, this.content, true);
		}

		public KnowledgeViewHolder setContent(String content, boolean isHideEmptyAble) {
			return setText(this.hpItemContent, content, this.content, isHideEmptyAble);
		}

		public KnowledgeViewHolder setContent(String content, String prefix, boolean isHideEmptyAble) {
			return setText(this.hpItemContent, content, prefix, isHideEmptyAble);
		}

		public KnowledgeViewHolder setCreaterTime(String createrTime, String prefix, boolean isHideEmptyAble) {
			return setText(this.hpItemCtime, createrTime, prefix, isHideEmptyAble);
		}

		public KnowledgeViewHolder setCreaterTime(String createrTime, boolean isHideEmptyAble) {
			return setText(this.hpItemCtime, createrTime, this.ctime, isHideEmptyAble);
		}

		public KnowledgeViewHolder setCreaterTime(String createrTime) {
			return setText(this.hpItemCtime, createrTime, this.ctime, true);
		}

		public KnowledgeViewHolder setAuthor(String creater, String prefix, boolean isHideEmptyAble) {
			return setText(this.hpItemCreater, creater, prefix, isHideEmptyAble);
		}

		public KnowledgeViewHolder setAuthor(String creater, boolean isHideEmptyAble) {
			return setText(this.hpItemCreater, creater, this.creater, isHideEmptyAble);
		}

		public KnowledgeViewHolder setAuthor(String creater) {
			return setText(this.hpItemCreater, creater, this.creater, true);
		}

		/**
		 * An empty value with hiding on makes the view GONE. Otherwise the view is shown as prefix
		 * plus value, so with hiding off an empty value shows the prefix alone. Example: prefix
		 * "Author: " with a null value and hiding off shows "Author: ". A null prefix is printed
		 * as the word null.
		 */
		protected KnowledgeViewHolder setText(TextView textView, String value, String prefix, boolean isHideEmptyAble) {
			if (textView != null) {
				final boolean isEmpty = TextUtils.isEmpty(value);
				if (isHideEmptyAble && isEmpty) {
					textView.setVisibility(View.GONE);
				} else {
					textView.setVisibility(View.VISIBLE);
					textView.setText(String.format("%s%s", prefix, (isEmpty ? "" : value)));
				}
			}
			return this;
		}

		/**
		 * Each header is the label followed by the entity's value through %s, so a null series or
		 * model shows as the word null. In Assembly mode the config line is hidden. Otherwise it
		 * is only ever shown here, when isVisible is true, and never hidden.
		 */
		public KnowledgeViewHolder setKnowledgeConfig(KnowledgeEntity entity, boolean isVisible) {
			if (this.clientFunctionMode != null) {
				if (this.clientFunctionMode.equals(ClientFunctionMode.Assembly)) {
					this.hpItemHeadSeries.setText(String.format("%s%s", this.series, entity.getEcuSeries()));
					this.hpItemHeadModel.setText(String.format("%s%s", this.model, entity.getEcuModel()));
					this.hpItemConfig.setVisibility(View.GONE);
				} else {
					this.hpItemHeadSeries.setText(String.format("%s%s", this.series, entity.getVehicleSeries()));
					this.hpItemHeadModel.setText(String.format("%s%s", this.model, entity.getVehicleModel()));
					if (isVisible) {
						this.hpItemConfig.setVisibility(View.VISIBLE);
						this.hpItemConfig.setText(String.format("%s%s", this.config, entity.getVehicleConfig()));
					}
				}
			}
			return this;
		}
	}

	protected OnItemListener onItemListener;

	public void setOnItemListener(OnItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	/**
	 * The bind hook has an empty default, so a listener only has to implement onItemClick.
	 */
	public static abstract class OnItemListener {
		protected void onBindViewHolder(KnowledgeViewHolder holder, KnowledgeEntity entity, int position) {

		}

		protected abstract void onItemClick(int position, KnowledgeEntity entity);
	}
}
