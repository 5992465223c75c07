package matrix.db;

/**
 * Stand-in for the hosting platform's user context, which the platform hands in: it holds the
 * user and the role it was made with.
 */
public class Context
{
    private String user;
    private String role;

    public  Context(String iUser, String iRole)
    {
        user = iUser;
        role = iRole;
    }

    public  String getUser()
    {
        return user;
    }

    public  String getRole()
    {
        return role;
    }
}
