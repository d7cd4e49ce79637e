package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.item.SmsNetsize;

import java.util.List;

// Tickets received by SMS, as SmsNetsize.findSMS returns them (newest first)
public class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.SmsViewHolder> {

    private Context context;
    private List<SmsNetsize> smsList;

    public SmsAdapter(Context context, List<SmsNetsize> smsList) {
        this.context = context;
        this.smsList = smsList;
    }

    @Override
    public SmsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sms, parent, false);

        return new SmsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SmsViewHolder holder, int position) {
        SmsNetsize sms = smsList.get(position);

        holder.imageView.setImageResource(sms.getImageRes());
        holder.bigliettoText.setText(sms.getBiglietto());
        holder.cvText.setText(context.getString(R.string.ticket_cv, sms.getCV()));
        holder.emissioneText.setText(context.getString(R.string.ticket_emissione, sms.getEmissione()));
        setOptionalText(holder.scadenzaText, sms.getScadenza() == null ? null : context.getString(R.string.ticket_scadenza, sms.getScadenza()));
        setOptionalText(holder.lineaText, sms.getLinea() == null ? null : context.getString(R.string.ticket_linea, sms.getLinea()));
        setOptionalText(holder.qrcodeText, sms.getQrcode());
    }

    private void setOptionalText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return smsList.size();
    }

    public class SmsViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView bigliettoText;
        public TextView cvText;
        public TextView emissioneText;
        public TextView scadenzaText;
        public TextView lineaText;
        public TextView qrcodeText;

        public SmsViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sms_image);
            bigliettoText = itemView.findViewById(R.id.sms_biglietto);
            cvText = itemView.findViewById(R.id.sms_cv);
            emissioneText = itemView.findViewById(R.id.sms_emissione);
            scadenzaText = itemView.findViewById(R.id.sms_scadenza);
            lineaText = itemView.findViewById(R.id.sms_linea);
            qrcodeText = itemView.findViewById(R.id.sms_qrcode);
        }
    }
}
