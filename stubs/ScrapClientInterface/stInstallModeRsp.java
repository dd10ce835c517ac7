package ScrapClientInterface;

import com.qq.jce.wup.UniPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * STAND-IN for the JCE reply struct of the update server's install-mode call: the install mode
 * (0 install normally, 1 offer the automatic install).
 */
public final class stInstallModeRsp implements UniPacket.Struct
{
    public int mode;

    @Override
    public void writeTo(DataOutputStream out) throws IOException
    {
        out.writeInt(mode);
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException
    {
        mode = in.readInt();
    }
}
