package jp.quatenex.common.android.billing;

import java.util.Objects;

import jp.quatenex.common.android.billing.control.BillingManagerPlugin;

/**
 * $PG 에 따라서 사용하는 모듈 교체 구현. (PG_TYPE_GOOGLE 기본 구현)
 */
public enum PG {
	GOOGLE {
		@Override
		public String toString() {
			return "GOOGLE";
		}
	},
	AU {
		@Override
		public String toString() {
			return "AU";
		}
	},
	ALIPAY {
		@Override
		public String toString() {
			// ALIPAY's string form is "AL", not its constant name. Code matching on toString must
			// use "AL".
			return "AL";
		}
	},
	SOFTBANK {
		@Override
		public String toString() {
			return "SOFTBANK";
		}
	};
	
	/**
	 * 기본값은 $GOOGLE
	 */
	public static final PG DEFAULT = GOOGLE;
	
	/**
	 * $PG 와 매칭되는 $BillingManagerPlugin 구현.
	 */
	private BillingManagerPlugin mPlugin;
	/**
	 * Each constant is a process-wide singleton, so the plugin set here is shared by every user of
	 * that PG. Null is rejected, and getPlugin returns null until this is called.
	 */
	public void setPlugin(BillingManagerPlugin plugin) {
		Objects.requireNonNull(plugin, "plugin shouldn't be null");
		mPlugin = plugin;
	}
	
	public BillingManagerPlugin getPlugin() {
		return mPlugin;
	}
}
