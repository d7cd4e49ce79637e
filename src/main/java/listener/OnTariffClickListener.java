package listener;

import android.view.View;

public interface OnTariffClickListener {

    void onItemClick(Object tariff, View view);
}
