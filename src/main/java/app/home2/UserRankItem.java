package app.home2;

import app.games.model.User;
import app.ranking.RankItem;

/**
 * Ranking row for a user, built from a zero-based position.
 */
public final class UserRankItem
  extends RankItem
{
  public final int position;
  public final User user;

  public UserRankItem(int position, User user)
  { super();
    
    this.position = position;
    this.user = user;
  }

  @Override
  public String rankLabel()
  { int ps = this.position;
      
    // The position is zero-based, so position 0 is shown as "1".
    String ret = String.valueOf(ps + 1);

    return ret;
  }
  
  @Override
  public String pseudoLabel()
  { return this.user.pseudo;
  }
  
  @Override
  public String nameLabel()
  { return this.user.name;
  }
  
  @Override
  public String pointsLabel()
  { int pts = this.user.points;
    // No space before the unit, for example 12 gives "12pts".
    String ret = pts + "pts";
      
    return ret;
  }
  
  @Override
  public boolean isCurrentUser()
  { return this.user.isMe;
  }
} // UserRankItem
