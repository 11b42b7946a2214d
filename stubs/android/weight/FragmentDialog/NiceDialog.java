// Stand-in for NiceDialog (weight.FragmentDialog): a dialog whose views a listener fills in.
package weight.FragmentDialog;

public class NiceDialog extends BaseNiceDialog {

    /**
     * Unlike the NiceDialog library, which keeps this listener in the fragment's saved state, this
     * stub does not save it when the dialog is recreated.
     */
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
