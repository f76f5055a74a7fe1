/*
 * Callbacks for the picture editor: a loading state, the picture list, and separate success and
 * failure calls for uploading and for saving.
 */
package rs.dhb.manager.goods.view;

import java.util.List;

import rs.dhb.manager.goods.model.MPictureResult;

/**
 * What MModifyPictruePresent asks of the picture editor.
 */
public interface MModifyPictureView {

    void showLoding();

    void showPicture(List<MPictureResult.MPictureData> pictures);

    void uploadSuccess(String... result);

    void uploadFailure();

    void modifyPicterSuccess();

    void modifyFailure();
}
