/*
 * Turns a raw JSON string into a value picked by the requested type: for String it pulls the error
 * message out with ErrorJsonParser, for Void it returns null, and for any other type it builds a
 * JsonResponseBase subclass and lets it read the JSON. Exceptions on each path are wrapped in
 * JsonConversionException.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

public final class JsonResponseParser
{
    public static Object parseResponse(String jsonRaw, Type type) throws JsonConversionException
    {
        Object returnValue;
        if (type == String.class)
        {
            try
            {
                ErrorJsonParser errorJsonParser = new ErrorJsonParser();
                errorJsonParser.a(jsonRaw);

                boolean notEmpty = TextUtils.isEmpty(errorJsonParser.q) == false;
                if (!notEmpty)
                    throw new JsonConversionException("No error message: " + jsonRaw);

                returnValue = errorJsonParser.q;
            }
            catch (Exception e)
            {
                throw new JsonConversionException("Json conversion failed! " + e.getMessage(), e);
            }
        }
        else if (type != Void.class)
        {
            JsonResponseBase jsonResponseBase;
            try
            {
                @SuppressWarnings("unchecked")
                Constructor<? extends JsonResponseBase> constructor = ((Class<? extends JsonResponseBase>) type).getConstructor();
                jsonResponseBase = constructor.newInstance();
            }
            catch (Exception e)
            {
                throw new JsonConversionException("Instantiation of JsonResponse failed! " + type.toString(), e);
            }

            try
            {
                jsonResponseBase.d(jsonRaw);
            }
            catch (Exception e)
            {
                throw new JsonConversionException("Json conversion failed! " + e.getMessage(), e);
            }

            returnValue = jsonResponseBase;
        }
        else
        {
            returnValue = null;
        }
        return returnValue;
    }
}
