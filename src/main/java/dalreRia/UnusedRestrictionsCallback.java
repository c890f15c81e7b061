package dalreRia;

import android.os.IInterface;

public interface UnusedRestrictionsCallback extends IInterface
{
}
