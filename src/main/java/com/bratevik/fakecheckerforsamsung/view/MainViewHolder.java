/*
 * Shows the main screen's device verdict and the detail rows. Its nested ViewBinder runs the check
 * once at construction and again on every update-button click. The check classifies the device in
 * a fixed order: non-Samsung, then rooted, then no Knox, and otherwise original. Results go into
 * the view model through its setters. The bound subscriptions redraw the status text and the
 * detail list from the view model's observables on the main thread.
 */
package com.bratevik.fakecheckerforsamsung.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bratevik.fakecheckerforsamsung.R;
import com.bratevik.fakecheckerforsamsung.knox.Checker;
import com.bratevik.fakecheckerforsamsung.knox.OnKnoxActivateListener;
import com.bratevik.fakecheckerforsamsung.model.DeviceInfo;
import com.bratevik.fakecheckerforsamsung.model.DeviceStatus;
import com.bratevik.fakecheckerforsamsung.utils.ErrorUtils;
import com.bratevik.fakecheckerforsamsung.utils.RootUtils;
import com.bratevik.fakecheckerforsamsung.viewmodel.MainViewModel;
import com.bratevik.fakecheckerforsamsung.vvm.RxViewBinder;
import com.bratevik.fakecheckerforsamsung.vvm.RxViewHolder;
import com.jakewharton.rxbinding.view.RxView;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MainViewHolder extends RxViewHolder {

    /**
     * Package-private, so the generated binder can assign it; it is null after unbind.
     */
    @BindView(R.id.text_status)
    TextView status;

    @BindView(R.id.layout_device_info)
    LinearLayout deviceInfoLayout;

    @BindView(R.id.button_update)
    View updateButton;

    public MainViewHolder(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    public MainViewHolder(View view) {
        super(view);
    }


    /**
     * Rebuilds the list from scratch, so repeated checks replace the rows instead of stacking
     * them. Text fields are skipped when null and numeric fields when not above 0. For example, a
     * platform SDK of 0 adds no row, while RAM of 2048 adds the row "2048" with no unit. Requires
     * a non-null inventory.
     */
    private void setDeviceInfo(DeviceInfo deviceInfo) {
        deviceInfoLayout.removeAllViews();
        if (deviceInfo.getDeviceInventory().getDeviceName() != null) {
            addDeviceInfo(R.string.device_name, deviceInfo.getDeviceInventory().getDeviceName());
        }
        if (deviceInfo.getDeviceInventory().getDeviceMaker() != null) {
            addDeviceInfo(R.string.device_maker, deviceInfo.getDeviceInventory().getDeviceMaker());
        }
        if (deviceInfo.getDeviceInventory().getModelName() != null) {
            addDeviceInfo(R.string.device_model_name, deviceInfo.getDeviceInventory().getModelName());
        }
        if (deviceInfo.getDeviceInventory().getModelNumber() != null) {
            addDeviceInfo(R.string.device_model_number, deviceInfo.getDeviceInventory().getModelNumber());
        }
        if (deviceInfo.getDeviceInventory().getSerialNumber() != null) {
            addDeviceInfo(R.string.device_serial_number, deviceInfo.getDeviceInventory().getSerialNumber());
        }
        if (deviceInfo.getDeviceInventory().getDeviceOS() != null) {
            addDeviceInfo(R.string.device_os, deviceInfo.getDeviceInventory().getDeviceOS());
        }
        if (deviceInfo.getDeviceInventory().getDeviceOSVersion() != null) {
            addDeviceInfo(R.string.device_os_version, deviceInfo.getDeviceInventory().getDeviceOSVersion());
        }
        if (deviceInfo.getDeviceInventory().getDevicePlatform() != null) {
            addDeviceInfo(R.string.device_platform, deviceInfo.getDeviceInventory().getDevicePlatform());
        }
        if (deviceInfo.getDeviceInventory().getPlatformSDK() > 0) {
            addDeviceInfo(R.string.device_platform_sdk, deviceInfo.getDeviceInventory().getPlatformSDK() + "");
        }
        if (deviceInfo.getDeviceInventory().getDeviceProcessorSpeed() != null) {
            addDeviceInfo(R.string.device_processor_speed, deviceInfo.getDeviceInventory().getDeviceProcessorSpeed());
        }
        if (deviceInfo.getDeviceInventory().getDeviceProcessorType() != null) {
            addDeviceInfo(R.string.device_processor_type, deviceInfo.getDeviceInventory().getDeviceProcessorType());
        }
        if (deviceInfo.getDeviceInventory().getTotalRamMemory() > 0) {
            addDeviceInfo(R.string.device_ram_memory, deviceInfo.getDeviceInventory().getTotalRamMemory() + "");
        }
        if (deviceInfo.getDeviceInventory().getTotalCapacityInternal() > 0) {
            addDeviceInfo(R.string.device_internal_capacity, deviceInfo.getDeviceInventory().getTotalCapacityInternal() + "");
        }
        if (deviceInfo.getDeviceInventory().getTotalCapacityExternal() > 0) {
            addDeviceInfo(R.string.device_external_capacity, deviceInfo.getDeviceInventory().getTotalCapacityExternal() + "");
        }
        if (deviceInfo.getDeviceInventory().getModemFirmware() != null) {
            addDeviceInfo(R.string.device_modem_firmware, deviceInfo.getDeviceInventory().getModemFirmware());
        }
        // Checker.getKnoxVersion never returns less than 2, so this row appears for any info built
        // by Checker; only a DeviceInfo whose version was never set skips it.
        if (deviceInfo.getKnoxVersion() > 0) {
            addDeviceInfo(R.string.knox_version, deviceInfo.getKnoxVersion() + "");
        }
    }

    private void addDeviceInfo(int nameTextRes, String value) {
        // Passing the parent without attaching gives the row the parent's layout params, and the
        // row is then added explicitly below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_device_info, deviceInfoLayout, false);
        ((TextView) view.findViewById(R.id.name)).setText(nameTextRes);
        ((TextView) view.findViewById(R.id.value)).setText(value);
        deviceInfoLayout.addView(view);
    }

    /**
     * The switch has a case for every enum constant; only ORIGINAL gets yellow text.
     */
    private void setStatus(DeviceStatus deviceStatus) {
        switch (deviceStatus) {
            case NOT_SAMSUNG:
                status.setText(R.string.not_samsung);
                status.setTextColor(getContext().getResources().getColor(R.color.red));
                break;
            case ROOTED:
                status.setText(R.string.rooted);
                status.setTextColor(getContext().getResources().getColor(R.color.red));
                break;
            case FAKE:
                status.setText(R.string.fake);
                status.setTextColor(getContext().getResources().getColor(R.color.red));
                break;
            case ORIGINAL:
                status.setText(R.string.original);
                status.setTextColor(getContext().getResources().getColor(R.color.yellow));
                break;
        }
    }

    /**
     * Links one holder to one view model and owns the check logic that drives both.
     */
    public static class ViewBinder extends RxViewBinder<MainViewHolder, MainViewModel> {
        public ViewBinder(MainViewHolder viewHolder, MainViewModel viewModel) {
            super(viewHolder, viewModel);
            // Running the check at construction gives the view model a status before any click.
            check();
        }

        @Override
        protected void onBind(CompositeSubscription s) {
            // observeOn moves delivery to the main thread because setStatus and setDeviceInfo
            // change views. Stream errors are logged, not rethrown.
            s.add(viewModel.getStatusObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(viewHolder::setStatus, ErrorUtils.onError()));
            s.add(viewModel.getDeviceInfoObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(viewHolder::setDeviceInfo, ErrorUtils.onError()));
            // Each click repeats the full check with a fresh Checker.
            s.add(RxView.clicks(viewHolder.updateButton).subscribe(v -> check(), ErrorUtils.onError()));
        }

        /**
         * The order decides the verdict: a rooted non-Samsung device reports NOT_SAMSUNG, and a
         * rooted Samsung device reports ROOTED whatever its Knox state. Device info is pushed only
         * in the ORIGINAL branch, so the other outcomes leave the last info in the view model
         * unchanged.
         */
        private void check() {
            Checker checker = new Checker(viewHolder.getContext());
            if (!Checker.isSamsung()) {
                viewModel.setStatus(DeviceStatus.NOT_SAMSUNG);
            } else if (RootUtils.isDeviceRooted()) {
                viewModel.setStatus(DeviceStatus.ROOTED);
            } else {
                // getDeviceInfo is called only when the enterprise service exists, because it
                // dereferences that service.
                DeviceInfo deviceInfo = checker.isKnoxSupported() ? checker.getDeviceInfo() : null;
                if (!checker.isKnoxSupported() || deviceInfo == null) {
                    viewModel.setStatus(DeviceStatus.FAKE);
                } else {
                    viewModel.setStatus(DeviceStatus.ORIGINAL);
                    viewModel.setDeviceInfo(deviceInfo);
                }
            }
        }

        /**
         * When the admin is inactive, this only opens the activation screen and returns, so it
         * must be called again after the user agrees. The license step is reached only when both
         * the admin and the MDM permission are active.
         */
        private void enableEdm(String licenseKey, final Checker checker) {
            if (!checker.isAdminEnabled()) {
                // The cast requires the holder's context to be an Activity.
                checker.enableAdmin((Activity) viewHolder.getContext());
            } else {
                if (checker.isEdmEnabled()) {
                    checker.enableEdm(licenseKey, new OnKnoxActivateListener() {
                        @Override
                        public void onSuccess() {
                            // On success the inventory is read again and pushed to the view model,
                            // which redraws through the device-info subscription.
                            viewModel.setDeviceInfo(checker.getDeviceInfo());
                        }

                        @Override
                        public void onFailed(String status, int errCode) {
                            // On failure only a toast is shown; the status text and error code are
                            // not displayed.
                            Toast.makeText(viewHolder.getContext() , R.string.text_unable_to_get_device_info, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }
}
