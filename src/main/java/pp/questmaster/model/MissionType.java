package pp.questmaster.model;

/**
 * The action a mission counts toward its goal. Each Mission keeps a single type for its whole
 * lifetime.
 */
public enum MissionType {

    // Jugador rompe bloques específicos
    BREAK_BLOCK,

    // Jugador pone bloques específicos
    PLACE_BLOCK,

    // Jugador mata mobs específicos
    KILL_MOB,

    // Jugador craftea items
    CRAFT,

    // Jugador recoge items específicos
    COLLECT_ITEM,

    // Jugador consume items
    CONSUME_ITEM,

    // Jugador coge items pescando
    FISH,

    // Jugador cocina items
    SMELT,

    // Jugador cría animales
    BREED,

    // Jugador domestica mobs
    TAME,

    // Jugador dispara proyectiles
    SHOOT,

    // Jugador dispara proyectiles a mobs
    SHOOT_MOB,

    // Jugador dispara proyectiles a bloques
    SHOOT_BLOCK,

    // Jugador interactúa con bloques
    INTERACT,

    // Jugador interactúa con un mob especifico
    INTERACT_MOB
}
