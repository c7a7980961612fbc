// Stand-in for the MM SMS billing SDK's listener: the callbacks that the stand-in Purchase calls.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap info);
}
