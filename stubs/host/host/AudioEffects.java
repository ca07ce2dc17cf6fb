/*
 * Stands in for the device's equalizer: it answers its band level range as a device does
 * (-1500..1500 millibels), where Robolectric answers 0..0.
 */
package host;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class AudioEffects extends ShadowEqualizer {
    private static final int PARAM_LEVEL_RANGE = 1;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        if (key.remaining() == 4 && key.getInt(key.position()) == PARAM_LEVEL_RANGE) {
            ByteBuffer range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1500).putShort((short) 1500);
            range.flip();
            return Optional.of(range);
        }
        return super.getDefaultParameter(parameter);
    }
}
