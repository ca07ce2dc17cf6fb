/*
 * Stands in for the device's equalizer: it answers its band level range as a device does
 * (-1500..1500 millibels), where Robolectric answers 0..0, and its number of bands (five, or as
 * many as a test gives it, as on a device with fewer), refusing a level for a band it lacks, and
 * counts the equalizers released.
 */
package host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class AudioEffects extends ShadowEqualizer {
    private static final int PARAM_NUM_BANDS = 0;
    private static final int PARAM_LEVEL_RANGE = 1;
    private static final int PARAM_BAND_LEVEL = 2;
    public static short bands = 5;
    /** Equalizers released so far; a device frees each one's engine. */
    public static int released;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        if (key.remaining() == 4 && key.getInt(key.position()) == PARAM_NUM_BANDS) {
            ByteBuffer count = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(bands);
            count.flip();
            return Optional.of(count);
        }
        if (key.remaining() == 4 && key.getInt(key.position()) == PARAM_LEVEL_RANGE) {
            ByteBuffer range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1500).putShort((short) 1500);
            range.flip();
            return Optional.of(range);
        }
        return super.getDefaultParameter(parameter);
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer key = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        if (psize == 8 && key.getInt(0) == PARAM_BAND_LEVEL && key.getInt(4) >= bands) {
            return AudioEffect.ERROR_BAD_VALUE;
        }
        return super.native_setParameter(psize, param, vsize, value);
    }

    @Implementation
    @Override
    protected void native_release() {
        released++;
        super.native_release();
    }
}
