// Stand-in for NiceDialog (weight.FragmentDialog): fills in the dialog's views once they exist.
package weight.FragmentDialog;

public abstract class ViewConvertListener {

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
